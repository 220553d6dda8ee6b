package eu.jalvirix.hiengage.beretta.network;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import eu.jalvirix.hiengage.beretta.models.CompetitionType;
import eu.jalvirix.hiengage.beretta.models.EquipmentType;
import eu.jalvirix.hiengage.beretta.models.ShootingNote;
import eu.jalvirix.hiengage.beretta.models.ShootingTrainerNote;
import eu.jalvirix.hiengage.beretta.models.TimeType;
import eu.jalvirix.hiengage.beretta.storage.RequestsCacheHelper;
import eu.jalvirix.hiengage.beretta.storage.RequestsCacheModel;
import eu.jalvirix.hiengage.beretta.utils.ActivityFilter;
import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Thin client over OkHttp: each method posts a JSON body and enqueues it. Results reach the
 * ResponseCallback on OkHttp's background thread, so UI work must be moved to the main thread by
 * the caller. A null callback is allowed, in which case the outcome is dropped, though the three
 * cached GET-style methods still write successful responses to the cache.
 */
public class BerettaAPI {

    /**
     * Every request body in this class is sent with this type, so the server receives UTF-8 JSON.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private OkHttpClient httpClient;
    private Gson gson;
    RequestsCacheHelper requestsCacheHelper;

    /**
     * onNetworkError means no HTTP response was received. onAuthError means HTTP 401. onError
     * covers any other non-2xx status and a 2xx whose body did not produce a usable model.
     */
    public interface ResponseCallback<T> {
        void onResponse(Call call, T responseModel);

        void onNetworkError(Call call);

        void onAuthError(Call call);

        void onError(Call call);
    }

    public void createTrainerNote(ShootingTrainerNote note, final ResponseCallback<ShootingTrainerNote> callback) {
        String json = gson.toJson(note, ShootingTrainerNote.class);
        RequestBody body = RequestBody.create(JSON, json);
        Request request = new Request.Builder()
                .url("https://api.sample.example/api/trainer/data/note/create")
                .post(body)
                .tag("https://api.sample.example/api/trainer/data/note/create")
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null)
                    callback.onNetworkError(call);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // The body can be read only once, so the string is kept and reused for
                    // parsing.
                    String responseString = response.body().string();
                    TrainerNoteReponseModel responseModel = parseWithGson(responseString, TrainerNoteReponseModel.class);
                    if (callback != null) {
                        // A 2xx status alone is not success: the body must carry a response object
                        // and no error field, otherwise onError is called.
                        if (responseModel != null && responseModel.getResponse() != null && responseModel.getError() == null) {
                            callback.onResponse(call, responseModel.getResponse().getNote());
                        } else {
                            callback.onError(call);
                        }
                    }
                } else {
                    // 401 is split out so callers can react to an expired or missing session
                    // separately from other failures.
                    if (response.code() == 401) {
                        if (callback != null) {
                            callback.onAuthError(call);
                        }
                    } else {
                        if (callback != null) {
                            callback.onError(call);
                        }
                    }
                }
            }
        });
    }

    public void editNote(ShootingTrainerNote note, final ResponseCallback<ShootingTrainerNote> callback) {
        String json = gson.toJson(note, ShootingTrainerNote.class);
        RequestBody body = RequestBody.create(JSON, json);
        Request request = new Request.Builder()
                .url("https://api.sample.example/api/trainer/data/note/edit")
                .post(body)
                .tag("https://api.sample.example/api/trainer/data/note/edit")
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null)
                    callback.onNetworkError(call);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String responseString = response.body().string();
                    TrainerNoteReponseModel responseModel = parseWithGson(responseString, TrainerNoteReponseModel.class);
                    if (callback != null) {
                        if (responseModel != null && responseModel.getResponse() != null && responseModel.getError() == null) {
                            callback.onResponse(call, responseModel.getResponse().getNote());
                        } else {
                            callback.onError(call);
                        }
                    }
                } else {
                    if (response.code() == 401) {
                        if (callback != null) {
                            callback.onAuthError(call);
                        }
                    } else {
                        if (callback != null) {
                            callback.onError(call);
                        }
                    }
                }
            }
        });
    }

    public void editSessionScheme(long serieId, long schemaId, final ResponseCallback<GenericResponseModel> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("serie_id", serieId);
            jsonObject.put("schema_id", schemaId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(JSON, jsonObject.toString());
        Request request = new Request.Builder()
                .url("https://api.sample.example/" + "api/shooter/serie/change_schema")
                .post(body)
                .tag("api/shooter/serie/change_schema")
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null)
                    callback.onNetworkError(call);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String responseString = response.body().string();

                    GenericResponseModel responseModel = parseWithGson(responseString, GenericResponseModel.class);

                    if (callback != null) {
                        // Any parsable body is forwarded, even one carrying an error, so the
                        // caller has to inspect the generic model itself.
                        if (responseModel != null) {
                            callback.onResponse(call, responseModel);
                        } else {
                            callback.onError(call);
                        }
                    }
                } else {
                    if (response.code() == 401) {
                        if (callback != null) {
                            callback.onAuthError(call);
                        }
                    } else {
                        if (callback != null) {
                            callback.onError(call);
                        }
                    }
                }
            }
        });
    }

    public void editDiary(ShootingNote note, final ResponseCallback<ShootingNote> callback) {
        String json = gson.toJson(note, ShootingNote.class);
        RequestBody body = RequestBody.create(JSON, json);
        Request request = new Request.Builder()
                .url("https://api.sample.example/api/shooter/data/journal/edit")
                .post(body)
                .tag("api/shooter/data/journal/edit")
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null)
                    callback.onNetworkError(call);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String responseString = response.body().string();
                    NoteReponseModel responseModel = parseWithGson(responseString, NoteReponseModel.class);
                    if (callback != null) {
                        if (responseModel != null && responseModel.getResponse() != null && responseModel.getError() == null) {
                            callback.onResponse(call, responseModel.getResponse().getJournal());
                        } else {
                            callback.onError(call);
                        }
                    }
                } else {
                    if (response.code() == 401) {
                        if (callback != null) {
                            callback.onAuthError(call);
                        }
                    } else {
                        if (callback != null) {
                            callback.onError(call);
                        }
                    }
                }
            }
        });
    }

    public void getPlatformSchemaData(String userId, ActivityFilter filter, int id, int platform, final ResponseCallback<SchemaResponseModel> callback) {
        // Runs before the new call is enqueued, so it can only affect earlier requests. The
        // permissions tag is the one passed to be left out.
        cancelPreviousCallExcludingTag("api/auth/getPermissions");
        String one = "api/shooter/data/specialty/platform";
        // A non-null userId switches to the trainer endpoint and adds "user_id". A null userId
        // queries the shooter's own data.
        if (userId != null) {
            one = "api/trainer/data/specialty/platform";
        }
        JSONObject body = new JSONObject();
        // This is the offline cache key, separate from the request body: it repeats the body
        // fields and adds "url" so shooter and trainer calls with equal parameters map to
        // different entries. Anything that changes what is put into it, or in which order, changes
        // the key string and leaves earlier entries unreachable.
        JSONObject savedRequestBody = new JSONObject();


        try {
            if (userId != null) {
                body.put("user_id", userId);
                savedRequestBody.put("user_id", userId);
            }
            body.put("platform", platform);
            body.put("id", id);

            savedRequestBody.put("platform", platform);
            savedRequestBody.put("id", id);
            // "url" is part of the cache key only and is never sent to the server.
            savedRequestBody.put("url", "https://api.sample.example/" + one);

            // The name is read before the DEFAULT check. filter and its competition type must
            // therefore be non-null even when no competition is sent.
            String competition = filter.getCompetitionType().getName();

            // DEFAULT sends no competition field. Any other type sends its name.
            if (filter.getCompetitionType() != CompetitionType.DEFAULT) {
                body.put("competition", competition);
                savedRequestBody.put("competition", competition);
            }

            // Only a count-based filter sends "limit", and only a temporal filter sends
            // "from"/"to". Any other time type sends neither.
            if (filter.getTimeType().getType() == TimeType.Type.NUM_PIATTELLI) {
                int limit = filter.getTimeType().getNumPiattelli();
                body.put("limit", limit);
                savedRequestBody.put("limit", limit);
            } else if (filter.getTimeType().getType() == TimeType.Type.TEMPORAL) {
                body.put("from", filter.getTimeType().getFormattedStartDate());
                body.put("to", filter.getTimeType().getFormattedEndDate());

                savedRequestBody.put("from", filter.getTimeType().getFormattedStartDate());
                savedRequestBody.put("to", filter.getTimeType().getFormattedEndDate());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(JSON, body.toString());

        Request request = new Request.Builder()
                .url("https://api.sample.example/" + one)
                .post(requestBody)
                .tag(one)
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                if (callback != null) {
                    RequestsCacheModel model = requestsCacheHelper.getCachedRequest(savedRequestBody.toString());

                    if (model != null) {
                        SchemaResponseModel responseModel = parseWithGson(model.getResponse(), SchemaResponseModel.class);
                        callback.onResponse(call, responseModel);
                    }

                    // When a cached response exists, onResponse is delivered first and
                    // onNetworkError still follows, so callers must handle both for one call. The
                    // cached body is parsed without the error check the live path applies.
                    callback.onNetworkError(call);
                }


            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String responseString = response.body().string();
                    SchemaResponseModel responseModel = parseWithGson(responseString, SchemaResponseModel.class);
                    if (callback != null) {
                        if (responseModel != null && responseModel.getResponse() != null && responseModel.getError() == null) {

                            // Only bodies with a payload and no error are stored, so later offline
                            // fallbacks never replay an error response.
                            requestsCacheHelper.saveCallToCache(savedRequestBody.toString(), responseString);
                            callback.onResponse(call, responseModel);
                        } else {
                            callback.onError(call);
                        }
                    }
                } else {
                    if (response.code() == 401) {
                        if (callback != null) {
                            callback.onAuthError(call);
                        }
                    } else {
                        if (callback != null) {
                            callback.onError(call);
                        }
                    }
                }
            }
        });


    }

    public void deleteEquipment(long equipmentId, EquipmentType equipmentType, final ResponseCallback<GenericResponseModel> callback) {
        JSONObject jsonObject = new JSONObject();


        try {
            jsonObject.put("equipment_id", equipmentId);
            jsonObject.put("type", equipmentType.getName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(JSON, jsonObject.toString());

        Request request = new Request.Builder()
                .url("https://api.sample.example/api/shooter/equipment/disableByType")
                .post(body)
                .tag("https://api.sample.example/api/shooter/equipment/disableByType")
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onNetworkError(call);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String responseString = response.body().string();

                    GenericResponseModel responseModel = parseWithGson(responseString, GenericResponseModel.class);

                    if (callback != null) {
                        // As with the schema change, the parsed model is passed on without
                        // checking an error field.
                        if (responseModel != null) {
                            callback.onResponse(call, responseModel);
                        } else {
                            callback.onError(call);
                        }
                    }
                } else {
                    if (response.code() == 401) {
                        if (callback != null) {
                            callback.onAuthError(call);
                        }
                    } else {
                        if (callback != null) {
                            callback.onError(call);
                        }
                    }
                }
            }
        });
    }

    public void getSkeetSerieData(String userId, Long id, final ResponseCallback<SkeetSerieResponseModel> callback) {
        String one = "api/shooter/data/serie";

        if (userId != null) {
            one = "api/trainer/data/serie";
        }
        JSONObject body = new JSONObject();
        JSONObject savedRequestBody = new JSONObject();

        try {
            if (userId != null) {
                body.put("user_id", userId);
                savedRequestBody.put("user_id", userId);
            }
            // A null id makes org.json drop the key, so the body then carries no "id" at all.
            body.put("id", id);
            savedRequestBody.put("id", id);


            savedRequestBody.put("url", "https://api.sample.example/" + one);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(JSON, body.toString());

        Request request = new Request.Builder()
                .url("https://api.sample.example/" + one)
                .post(requestBody)
                .tag(one)
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                if (callback != null) {
                    RequestsCacheModel model = requestsCacheHelper.getCachedRequest(savedRequestBody.toString());

                    if (model != null) {
                        SkeetSerieResponseModel responseModel = parseWithGson(model.getResponse(), SkeetSerieResponseModel.class);
                        callback.onResponse(call, responseModel);
                    }

                    // As in the platform request, a cache hit calls onResponse and then
                    // onNetworkError on the same callback.
                    callback.onNetworkError(call);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String responseString = response.body().string();
                    SkeetSerieResponseModel responseModel = parseWithGson(responseString, SkeetSerieResponseModel.class);
                    if (callback != null) {
                        if (responseModel != null && responseModel.getResponse() != null && responseModel.getError() == null) {
                            requestsCacheHelper.saveCallToCache(savedRequestBody.toString(), responseString);
                            callback.onResponse(call, responseModel);
                        } else {
                            callback.onError(call);
                        }
                    }

                } else {
                    if (response.code() == 401) {
                        if (callback != null) {
                            callback.onAuthError(call);
                        }
                    } else {
                        if (callback != null) {
                            callback.onError(call);
                        }
                    }
                }
            }
        });


    }

    public void getSpecialtyData(String userId, ActivityFilter filter, Integer specialtyId, final ResponseCallback<SpecialtyResponseModel> callback) {
        cancelPreviousCallExcludingTag("api/auth/getPermissions");
        String one = "api/shooter/data/specialty";
        if (userId != null) {
            one = "api/trainer/data/specialty";
        }
        String competition = filter.getCompetitionType().getName();

        // These copies are never reassigned, so the request URL and tag match the endpoint chosen
        // above.
        String apiResource = one;

        JSONObject body = new JSONObject();
        JSONObject savedRequestBody = new JSONObject();

        String finalCompetition = competition;


        try {
            if (userId != null) {
                body.put("user_id", userId);
                savedRequestBody.put("user_id", userId);
            }
            // A null specialtyId likewise removes "id" from the body and "specialtyId" from the
            // cache key.
            body.put("id", specialtyId);
            // The cache key uses "specialtyId" while the body uses "id". This only has to match
            // across store and lookup within this method.
            savedRequestBody.put("specialtyId", specialtyId);
            if (filter.getCompetitionType() != CompetitionType.DEFAULT) {
                body.put("competition", finalCompetition);
                savedRequestBody.put("competition", finalCompetition);
            }

            if (filter.getTimeType().getType() == TimeType.Type.NUM_PIATTELLI) {
                int limit = filter.getTimeType().getNumPiattelli();
                body.put("limit", limit);
                savedRequestBody.put("limit", limit);
            } else if (filter.getTimeType().getType() == TimeType.Type.TEMPORAL) {
                body.put("from", filter.getTimeType().getFormattedStartDate());
                body.put("to", filter.getTimeType().getFormattedEndDate());

                savedRequestBody.put("from", filter.getTimeType().getFormattedStartDate());
                savedRequestBody.put("to", filter.getTimeType().getFormattedEndDate());
            }

            savedRequestBody.put("url", "https://api.sample.example/" + one);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        RequestBody requestBody = RequestBody.create(JSON, body.toString());

        Request request = new Request.Builder()
                .url("https://api.sample.example/" + apiResource)
                .post(requestBody)
                .tag(apiResource)
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    RequestsCacheModel model = requestsCacheHelper.getCachedRequest(savedRequestBody.toString());

                    if (model != null) {
                        // Stays empty when the JSON has no "days" object. Gson returns null for an
                        // empty string, so setDays is skipped and the model keeps whatever Gson
                        // filled in.
                        String days = "";

                        // The "days" map is extracted as raw JSON and parsed separately
                        try {
                            JSONObject object = new JSONObject(model.getResponse());

                            if (object.has("response") && !object.isNull("response")) {

                                if (object.getJSONObject("response").has("days")) {
                                    days = object.getJSONObject("response").getJSONObject("days").toString();
                                }
                            }
                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                        }

                        try {
                            SpecialtyResponseModel responseModel = parseWithGson(model.getResponse(), SpecialtyResponseModel.class);

                            if (responseModel != null &&
                                    responseModel.getResponse() != null &&
                                    responseModel.getResponse().getSpecialty().getCount() != 0) {

                                // A TypeToken is needed because a plain HashMap.class would lose
                                // the DailyStat value type to erasure.
                                HashMap<String, SpecialtyResponseModel.DailyStat> dailyStatHashMap = gson.fromJson(days, new TypeToken<HashMap<String, SpecialtyResponseModel.DailyStat>>() {
                                }.getType());

                                if (dailyStatHashMap != null) {
                                    responseModel.getResponse().setDays(dailyStatHashMap);
                                }

                                callback.onResponse(call, responseModel);

                            }

                        } catch (JsonSyntaxException syntaxException) {
                            syntaxException.printStackTrace();
                        }
                    }

                    // Reached whether or not cached data was delivered above, so a failure with a
                    // usable cache entry yields onResponse followed by onNetworkError.
                    callback.onNetworkError(call);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String responseString = response.body().string();

                    String days = "";

                    // The "days" map is extracted as raw JSON and parsed separately
                    try {
                        JSONObject object = new JSONObject(responseString);

                        if (object.has("response") && !object.isNull("response")) {

                            if (object.getJSONObject("response").has("days")) {
                                days = object.getJSONObject("response").getJSONObject("days").toString();
                            }
                        }
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                    }

                    // Declared outside the try. If parsing the whole body throws, it stays null
                    // and the caller gets onError. If only the "days" parse throws, the model is
                    // already set and is delivered without the map.
                    SpecialtyResponseModel responseModel = null;

                    try {
                        responseModel = parseWithGson(responseString, SpecialtyResponseModel.class);
                        if ((responseModel != null &&
                                responseModel.getResponse() != null &&
                                responseModel.getResponse().getSpecialty().getCount() != 0)) {
                            HashMap<String, SpecialtyResponseModel.DailyStat> dailyStatHashMap = gson.fromJson(days, new TypeToken<HashMap<String, SpecialtyResponseModel.DailyStat>>() {
                            }.getType());
                            if (dailyStatHashMap != null)
                                responseModel.getResponse().setDays(dailyStatHashMap);

                        }
                    } catch (JsonSyntaxException syntaxException) {
                        syntaxException.printStackTrace();
                    }

                    if (callback != null) {
                        if (responseModel != null && responseModel.getResponse() != null && responseModel.getError() == null) {
                            // The raw string is cached rather than the model, so the failure path
                            // must extract "days" again when reading it back.
                            requestsCacheHelper.saveCallToCache(savedRequestBody.toString(), responseString);

                            callback.onResponse(call, responseModel);
                        } else {
                            callback.onError(call);
                        }
                    }
                } else {
                    if (response.code() == 401) {
                        if (callback != null) {
                            callback.onAuthError(call);
                        }
                    } else {
                        if (callback != null) {
                            callback.onError(call);
                        }
                    }
                }
            }
        });


    }
}
