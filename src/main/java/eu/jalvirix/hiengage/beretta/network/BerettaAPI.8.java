package eu.jalvirix.hiengage.beretta.network;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import eu.jalvirix.hiengage.beretta.models.EquipmentType;
import eu.jalvirix.hiengage.beretta.models.Issue;
import eu.jalvirix.hiengage.beretta.models.SpecialtyType;
import eu.jalvirix.hiengage.beretta.storage.RequestsCacheHelper;
import eu.jalvirix.hiengage.beretta.storage.RequestsCacheModel;
import eu.jalvirix.hiengage.beretta.utils.GsonDateFormatAdapter;
import eu.jalvirix.hiengage.beretta.utils.LogUtils;

import io.reactivex.Completable;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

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
 * One method per backend endpoint. Each builds an OkHttp request, enqueues it and maps the outcome
 * onto ResponseCallback, or onto a Completable for createHandmadeSeries. Every method returns at
 * once, and results arrive later on an OkHttp background thread. A null callback is allowed and
 * means the result is ignored.
 */
public class BerettaAPI {

    /**
     * Five Z letters write the zone as an offset with a colon, such as +01:00, taken from the
     * device's default time zone.
     */
    public static SimpleDateFormat serialize_server_date_format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", Locale.getDefault());
    /**
     * The trailing 'Z' is matched as a literal character, not as a zone. Parsed times are
     * therefore read in this format's own time zone, the device default, rather than UTC.
     */
    public static SimpleDateFormat deserialize_server_complete_date_format =
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());


    private OkHttpClient httpClient;
    RequestsCacheHelper requestsCacheHelper;

    /**
     * Each request reports one outcome, except the cached fallback in getUserTavList. onResponse
     * means a 2xx body that passes the method's own check. onAuthError means HTTP 401 only.
     * onError means any other status, or a body that fails the check. onNetworkError means OkHttp
     * reported an IOException before any response. All of these are invoked from OkHttp's
     * dispatcher thread, not the main thread, so UI work must be posted.
     */
    public interface ResponseCallback<T> {
        void onResponse(Call call, T responseModel);

        void onAuthError(Call call);

        void onError(Call call);

        void onNetworkError(Call call);
    }

    /**
     * RequestBody.create encodes the string with the charset named here, UTF-8.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");


    public void getUserTavList(int page, ResponseCallback<List<SerieConfigurationModel.Zone>> callback) {
        JSONObject jsonCacheRequest = new JSONObject();

        // appendQueryParameter encodes the value: page 2 gives .../zone/list?page=2. The full URL
        // is both the request tag and the cache key.
        final String url = Uri.parse("https://backend.example/api/shooter/data/zone/list").buildUpon().appendQueryParameter("page", String.valueOf(page)).build().toString();

        try {
            jsonCacheRequest.put("url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Request request = new Request.Builder()
                .url(url)
                .tag(url)
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    // Fall back to the last cached response for this request, if any
                    RequestsCacheModel model = requestsCacheHelper.getCachedRequest(jsonCacheRequest.toString());
                    if (model != null) {
                        LogUtils.LOGD("Cache", "LOAD THIS REQUEST FROM CACHE: " + model.getRequest());
                        LogUtils.LOGD("Cache", "LOAD THIS RESPONSE FROM CACHE: " + model.getResponse());
                        ZoneReponseModel responseModel = parseWithGson(model.getResponse(), ZoneReponseModel.class);
                        if (responseModel != null && responseModel.getResponse() != null && responseModel.getResponse().getZones() != null) {
                            callback.onResponse(call, responseModel.getResponse().getZones());
                        }
                    }

                    // onNetworkError fires even after cached zones were delivered above. A caller
                    // can therefore receive onResponse and then onNetworkError for the same call.
                    // A caller that clears its list on a network error will drop the cached zones
                    // it just received.
                    callback.onNetworkError(call);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response.isSuccessful()) {
                    // string() consumes the body, which can be read only once. The same text is
                    // reused for parsing and for the cache.
                    String jsonBody = response.body().string();

                    ZoneReponseModel responseModel = parseWithGson(jsonBody, ZoneReponseModel.class);

                    if (callback != null) {
                        if (responseModel != null && responseModel.getError() == null && responseModel.getResponse() != null && responseModel.getResponse().getZones() != null) {
                            // The cache key is the JSON text {"url": ...} built above, page
                            // included, so each page is cached separately. The lookup in onFailure
                            // uses the same string and only matches if both are built identically.
                            // Only bodies with no error and a non-null zone list are stored, so
                            // the fallback never replays a failed reply.
                            requestsCacheHelper.saveCallToCache(jsonCacheRequest.toString(), jsonBody);
                            callback.onResponse(call, responseModel.getResponse().getZones());
                        } else {
                            callback.onError(call);
                        }
                    }
                } else if (response.code() == 401) {
                    if (callback != null) {
                        callback.onAuthError(call);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(call);
                    }
                }
            }
        });
    }

    public void deleteHandmadeSerie(Long serie_id, ResponseCallback<Boolean> callback) {
        JSONObject jsonBody = new JSONObject();

        try {
            // serie_id is sent as a JSON string, not a number. A null id becomes the text "null".
            jsonBody.put("serie_id", String.valueOf(serie_id));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(JSON, jsonBody.toString());

        Request request = new Request.Builder()
                .url("https://backend.example/api/shooter/serie/delete")
                .post(body)
                .tag("https://backend.example/api/shooter/serie/delete")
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
                    String jsonBody = response.body().string();

                    GenericResponseModel responseModel = parseWithGson(jsonBody, GenericResponseModel.class);

                    if (callback != null) {
                        // isSuccess() returns a Boolean, and the null check comes first because
                        // unboxing a missing success field would throw NullPointerException. A
                        // missing field counts as failure.
                        if (responseModel != null && responseModel.isSuccess() != null && responseModel.isSuccess()) {
                            callback.onResponse(call, true);
                        } else {
                            callback.onError(call);
                        }
                    }
                } else if (response.code() == 401) {
                    if (callback != null) {
                        callback.onAuthError(call);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(call);
                    }
                }
            }
        });
    }

    public void convertSkeetMode(Long serie_id, ResponseCallback<Boolean> callback) {
        JSONObject jsonBody = new JSONObject();

        // The body is a fixed operation list, and only the series id in the path varies. Unlike
        // the POST methods, the id is not sent in the body.
        RequestBody body = RequestBody.create(JSON, "{\"operations\": [{\"opName\": \"switchClaysTypeOnPull4\"}]}");


        Request request = new Request.Builder()
                .url("https://backend.example/api/shooter/serie/" + serie_id)
                .patch(body)
                .tag("https://backend.example/api/shooter/serie/" + serie_id)
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call,@NonNull IOException e) {
                if (callback != null) {
                    callback.onNetworkError(call);
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // A missing body is routed to onError before string() is read. A 401 reaches
                // onAuthError whether or not a body came with it.
                if (!response.isSuccessful() || response.body() == null) {
                    if (response.code() == 401) {
                        if (callback != null) {
                            callback.onAuthError(call);
                        }
                    } else {
                        if (callback != null) {
                            callback.onError(call);
                        }
                    }
                    return;
                }

                String jsonBody = response.body().string();

                GenericResponseModel responseModel = parseWithGson(jsonBody, GenericResponseModel.class);

                if (callback != null) {
                    if (responseModel != null && responseModel.isSuccess() != null && responseModel.isSuccess()) {
                        callback.onResponse(call, true);
                    } else {
                        callback.onError(call);
                    }
                }
            }
        });
    }

    public void convertNT(Long serie_id, ResponseCallback<Boolean> callback) {
        JSONObject jsonBody = new JSONObject();

        try {
            jsonBody.put("serie_id", String.valueOf(serie_id));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(JSON, jsonBody.toString());

        Request request = new Request.Builder()
                .url("https://backend.example/api/shooter/serie/repetitions/convert")
                .post(body)
                .tag("https://backend.example/api/shooter/serie/repetitions/convert")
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
                    String jsonBody = response.body().string();

                    GenericResponseModel responseModel = parseWithGson(jsonBody, GenericResponseModel.class);

                    if (callback != null) {
                        if (responseModel != null && responseModel.isSuccess() != null && responseModel.isSuccess()) {
                            callback.onResponse(call, true);
                        } else {
                            callback.onError(call);
                        }
                    }
                } else if (response.code() == 401) {
                    if (callback != null) {
                        callback.onAuthError(call);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(call);
                    }
                }
            }
        });
    }

    public void resetRepetitions(Long serie_id, ResponseCallback<Boolean> callback) {
        JSONObject jsonBody = new JSONObject();

        try {
            jsonBody.put("serie_id", String.valueOf(serie_id));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(JSON, jsonBody.toString());

        Request request = new Request.Builder()
                .url("https://backend.example/api/shooter/serie/repetitions/reset")
                .post(body)
                .tag("https://backend.example/api/shooter/serie/repetitions/reset")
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
                    String jsonBody = response.body().string();

                    GenericResponseModel responseModel = parseWithGson(jsonBody, GenericResponseModel.class);

                    if (callback != null) {
                        if (responseModel != null && responseModel.isSuccess() != null && responseModel.isSuccess()) {
                            callback.onResponse(call, true);
                        } else {
                            callback.onError(call);
                        }
                    }
                } else if (response.code() == 401) {
                    if (callback != null) {
                        callback.onAuthError(call);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(call);
                    }
                }
            }
        });
    }

    public void resetOriginalData(Long serie_id, ResponseCallback<Boolean> callback) {
        JSONObject jsonBody = new JSONObject();

        try {
            jsonBody.put("serie_id", String.valueOf(serie_id));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(JSON, jsonBody.toString());

        Request request = new Request.Builder()
                .url("https://backend.example/api/shooter/serie/reset")
                .post(body)
                .tag("https://backend.example/api/shooter/serie/reset")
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
                    String jsonBody = response.body().string();

                    GenericResponseModel responseModel = parseWithGson(jsonBody, GenericResponseModel.class);

                    if (callback != null) {
                        if (responseModel != null && responseModel.isSuccess() != null && responseModel.isSuccess()) {
                            callback.onResponse(call, true);
                        } else {
                            callback.onError(call);
                        }
                    }
                } else if (response.code() == 401) {
                    if (callback != null) {
                        callback.onAuthError(call);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(call);
                    }
                }
            }
        });
    }

    public void getFieldFromQrCode(String qr_code, ResponseCallback<FieldQrCodeResponseModel> callback) {
        // appendQueryParameter encodes the QR content, so an '&' or '=' inside it does not split
        // the query.
        String url = Uri.parse("https://backend.example/api/shooter/issue/getFieldFromQrCode").buildUpon().appendQueryParameter("qr_code", qr_code).build().toString();
        Request request = new Request.Builder()
                .url(url)
                .tag(url)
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
                    String jsonBody = response.body().string();

                    FieldQrCodeResponseModel field = parseWithGson(jsonBody, FieldQrCodeResponseModel.class);

                    if (callback != null) {
                        // Any body that parses is delivered; there is no success flag check for
                        // this endpoint.
                        if (field != null) {
                            callback.onResponse(call, field);
                        } else {
                            callback.onError(call);
                        }
                    }
                } else if (response.code() == 401) {
                    if (callback != null) {
                        callback.onAuthError(call);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(call);
                    }
                }
            }
        });
    }

    public void createNewIssue(Issue issue, ResponseCallback<Issue> callback) {
        // Only fields annotated @Expose on Issue are sent, so a field without the annotation is
        // left out of the request body.
        final Gson gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .registerTypeAdapter(Date.class, new GsonDateFormatAdapter(serialize_server_date_format, serialize_server_date_format))
                .create();

        String jsonBody = gson.toJson(issue, Issue.class);

        RequestBody body = RequestBody.create(JSON, jsonBody);

        Request request = new Request.Builder()
                .url("https://backend.example/api/shooter/issue/create")
                .post(body)
                .tag("https://backend.example/api/shooter/issue/create")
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
                    String json_body = response.body().string();

                    // The reply is parsed with the same Gson as the request. Only @Expose fields
                    // of IssueResponseModel are read, and dates go through the adapter built
                    // above.
                    IssueResponseModel responseModel = gson.fromJson(json_body, IssueResponseModel.class);

                    if (callback != null) {
                        if (responseModel != null && responseModel.isSuccess() != null && responseModel.isSuccess()) {
                            callback.onResponse(call, responseModel.getResponse());
                        } else {
                            callback.onError(call);
                        }
                    }
                } else if (response.code() == 401) {
                    if (callback != null) {
                        callback.onAuthError(call);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(call);
                    }
                }
            }
        });
    }

    public Completable createHandmadeSeries(HandMadeSeriesRequestModel request_model) {
        // Completable.create is lazy. Nothing is sent until subscription, and each new
        // subscription sends another create request.
        return Completable.create(emitter -> {
            final Gson gson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .registerTypeAdapter(Date.class, new GsonDateFormatAdapter(serialize_server_date_format, deserialize_server_complete_date_format))
                    .create();
            String jsonBody = gson.toJson(request_model, HandMadeSeriesRequestModel.class);

            RequestBody body = RequestBody.create(JSON, jsonBody);

            Request request = new Request.Builder()
                    .url("https://backend.example/api/shooter/serie/create/v2")
                    .post(body)
                    .tag("https://backend.example/api/shooter/serie/create/v2")
                    .build();

            // Disposal is only checked before emitting, and nothing here cancels the enqueued
            // call. The series may still be created after the subscriber is gone.
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(new Exception());
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    // Any 2xx completes without reading the body, so a failure reported inside a
                    // 2xx body still counts as success.
                    if (response.isSuccessful()) {
                        if (!emitter.isDisposed()) {
                            emitter.onComplete();
                        }
                    } else if (response.code() == 401) {
                        if (!emitter.isDisposed()) {
                            emitter.onError(new Exception());
                        }
                    } else {
                        if (!emitter.isDisposed()) {
                            emitter.onError(new Exception());
                        }
                    }
                }
            });

        });


    }

    public void setDefaulEquipmentForSpecialty(Long equipment_id, EquipmentType equipment_type, SpecialtyType specialty, ResponseCallback<GenericResponseModel> callback) {
        JSONObject jsonBody = new JSONObject();

        try {
            // getName() is called on both enums before any request is built. A null equipment_type
            // or specialty throws NullPointerException on the calling thread, and no callback
            // fires.
            jsonBody.put("type", equipment_type.getName());
            jsonBody.put("equipment_id", String.valueOf(equipment_id));
            jsonBody.put("specialty", specialty.getName());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(JSON, jsonBody.toString());

        Request request = new Request.Builder()
                .url("https://backend.example/api/shooter/equipment/setDefaultForSpecialtyByType")
                .post(body)
                .tag("https://backend.example/api/shooter/equipment/setDefaultForSpecialtyByType")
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
                    String json_body = response.body().string();

                    GenericResponseModel responseModel = parseWithGson(json_body, GenericResponseModel.class);

                    if (callback != null) {
                        if (responseModel != null && responseModel.isSuccess() != null && responseModel.isSuccess()) {
                            // Success carries no value: onResponse always receives null here.
                            // Callers must act on the outcome, not the argument.
                            callback.onResponse(call, null);
                        } else {
                            callback.onError(call);
                        }
                    }
                } else if (response.code() == 401) {
                    if (callback != null) {
                        callback.onAuthError(call);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(call);
                    }
                }
            }
        });
    }

    public void requestTrainer(String trainer_code, ResponseCallback<GenericResponseModel> callback) {
        final JSONObject jsonBody = new JSONObject();

        try {
            jsonBody.put("search", trainer_code);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(JSON, jsonBody.toString());

        Request request = new Request.Builder()
                .url("https://backend.example/api/shooter/request/trainer")
                .post(body)
                .tag("https://backend.example/api/shooter/request/trainer")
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
                    String json_body = response.body().string();

                    GenericResponseModel responseModel = parseWithGson(json_body, GenericResponseModel.class);

                    if (callback != null) {
                        // Any parseable body is passed on, including one whose success flag is
                        // false, so the caller must check isSuccess() itself.
                        if (responseModel != null) {
                            callback.onResponse(call, responseModel);
                        } else {
                            callback.onError(call);
                        }
                    }
                } else if (response.code() == 401) {
                    if (callback != null) {
                        callback.onAuthError(call);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(call);
                    }
                }
            }
        });
    }

    public void redeemCode(String code, ResponseCallback<GenericResponseModel> callback) {
        Request request = new Request.Builder()
                .url("https://backend.example/api/shooter/redeem/code/" + Uri.encode(code))
                .tag("https://backend.example/api/shooter/redeem/code/")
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
                    String jsonBody = response.body().string();


                    GenericResponseModel responseModel = parseWithGson(jsonBody, GenericResponseModel.class);

                    if (callback != null) {
                        // Any parseable body is passed on whatever its success flag says, so the
                        // caller decides whether the code was accepted.
                        if (responseModel != null) {
                            callback.onResponse(call, responseModel);
                        } else {
                            callback.onError(call);
                        }
                    }
                } else if (response.code() == 401) {
                    if (callback != null) {
                        callback.onAuthError(call);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(call);
                    }
                }
            }
        });
    }
}
