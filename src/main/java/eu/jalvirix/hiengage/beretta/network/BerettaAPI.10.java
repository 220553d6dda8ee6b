package eu.jalvirix.hiengage.beretta.network;

import androidx.annotation.NonNull;
import eu.jalvirix.hiengage.beretta.models.CompetitionType;
import eu.jalvirix.hiengage.beretta.models.RepetitionType;
import eu.jalvirix.hiengage.beretta.models.ShotInfo;
import eu.jalvirix.hiengage.beretta.models.TimeType;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.AuthException;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.GeneralException;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.NetworkException;
import eu.jalvirix.hiengage.beretta.network.trajectories.TrajectoryConfigurationResponseModel;
import eu.jalvirix.hiengage.beretta.network.trajectories.TrajectorySchemeBriefingResponseModel;
import eu.jalvirix.hiengage.beretta.storage.RequestsCacheHelper;
import eu.jalvirix.hiengage.beretta.storage.RequestsCacheModel;
import eu.jalvirix.hiengage.beretta.utils.ActivityFilter;
import eu.jalvirix.hiengage.beretta.utils.LogUtils;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps the backend endpoints. Each Single or Completable builds and sends its request on
 * subscription, so every subscription makes a new HTTP call. Errors map the same way throughout:
 * an I/O failure gives NetworkException (or a cached result where supported), 401 gives
 * AuthException, any other non-2xx gives GeneralException, and a 2xx body with an error or without
 * a response gives a plain Exception.
 */
public class BerettaAPI {

    /**
     * Media type for the JSON POST and PATCH bodies.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private OkHttpClient httpClient;

    RequestsCacheHelper requestsCacheHelper;

    /**
     * Used by getTrapSerieData. onAuthError fires only for status 401, onNetworkError for I/O
     * failures, and onError for other error statuses and for a 2xx whose body has no response or
     * has an error.
     */
    public interface ResponseCallback<T> {
        void onResponse(Call call, T response);

        void onError(Call call);

        void onAuthError(Call call);

        void onNetworkError(Call call);
    }

    public Single<ShotAnalysisResponseModel> getShotAnalysisData(String trainedId, ActivityFilter activityFilter,
                                                                 Integer specialtyId, ShotInfo shotInfo) {
        return Single.create(new SingleOnSubscribe<ShotAnalysisResponseModel>() {
            @Override
            public void subscribe(final SingleEmitter<ShotAnalysisResponseModel> singleSubscriber) throws Exception {
                // A non-null trainedId switches to the trainer endpoint and also adds user_id to
                // the body and the cache key.
                String serverSubPathForCall = "api/shooter/performanceAssistant/plate";
                if (trainedId != null) {
                    serverSubPathForCall = "api/trainer/performanceAssistant/plate";
                }

                String competitionToRequest = activityFilter.getCompetitionType().getName();

                JSONObject body = new JSONObject();
                // This object is the cache key, and its serialized string is what gets looked up.
                // It mirrors the request body but uses its own names (specialtyId rather than id)
                // and adds the full URL. Renaming, adding or dropping any field here therefore
                // leaves earlier cached responses unreachable.
                final JSONObject jsonCacheRequest = new JSONObject();
                try {
                    if (trainedId != null) {
                        body.put("user_id", trainedId);
                        jsonCacheRequest.put("user_id", trainedId);
                    }
                    // Android's JSONObject.put removes the key when the value is null, so a null
                    // specialtyId or null shot field is left out of both objects rather than sent
                    // as JSON null.
                    body.put("id", specialtyId);
                    jsonCacheRequest.put("specialtyId", specialtyId);

                    String type = shotInfo.getType();
                    Float degree = shotInfo.getDegree();
                    Float height = shotInfo.getHeight();
                    Float length = shotInfo.getLength();

                    body.put("type", type);
                    jsonCacheRequest.put("type", type);

                    body.put("degree", degree);
                    jsonCacheRequest.put("degree", degree);

                    body.put("height", height);
                    jsonCacheRequest.put("height", height);

                    body.put("length", length);
                    jsonCacheRequest.put("length", length);

                    // DEFAULT competition and repetition values add no field to either object.
                    if (activityFilter.getCompetitionType() != CompetitionType.DEFAULT) {
                        body.put("competition", competitionToRequest);
                        jsonCacheRequest.put("competition", competitionToRequest);
                    }

                    if (activityFilter.getRepetitionType() != RepetitionType.DEFAULT) {
                        body.put("repetitions", activityFilter.getRepetitionType().getBoolean());
                        jsonCacheRequest.put("repetitions", activityFilter.getRepetitionType().getBoolean());
                    }

                    // NUM_PIATTELLI sends the count as "limit", and TEMPORAL sends formatted
                    // "from" and "to". Any other time type adds neither.
                    if (activityFilter.getTimeType().getType() == TimeType.Type.NUM_PIATTELLI) {
                        int numPiattelli = activityFilter.getTimeType().getNumPiattelli();
                        body.put("limit", numPiattelli);
                        jsonCacheRequest.put("limit", numPiattelli);
                    } else if (activityFilter.getTimeType().getType() == TimeType.Type.TEMPORAL) {
                        body.put("from", activityFilter.getTimeType().getFormattedStartDate());
                        body.put("to", activityFilter.getTimeType().getFormattedEndDate());
                        jsonCacheRequest.put("from", activityFilter.getTimeType().getFormattedStartDate());
                        jsonCacheRequest.put("to", activityFilter.getTimeType().getFormattedEndDate());
                    }

                    // The URL in the key keeps shooter and trainer results apart even when every
                    // other field matches.
                    jsonCacheRequest.put("url", "https://beta.service.example/" + serverSubPathForCall);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                RequestBody requestBody = RequestBody.create(JSON, body.toString());

                Request request = new Request.Builder()
                        .url("https://beta.service.example/" + serverSubPathForCall)
                        .post(requestBody)
                        .tag(serverSubPathForCall)
                        .build();

                // enqueue runs these callbacks on an OkHttp dispatcher thread, so results reach
                // the subscriber on that thread, not on the one that subscribed.
                httpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // The cache is consulted only when the call fails at the I/O level. A
                        // server reply with an error status never falls back to stored data.
                        RequestsCacheModel requestsCacheModel = requestsCacheHelper.getCachedRequest(jsonCacheRequest.toString());
                        if (requestsCacheModel != null) {
                            ShotAnalysisResponseModel model = parseWithGson(requestsCacheModel.getResponse(), ShotAnalysisResponseModel.class);
                            // The cached flag lets consumers tell stored data from a fresh reply.
                            model.cached = true;
                            LogUtils.LOGD("Cache", "Call Failed, load from cache");
                            singleSubscriber.onSuccess(model);


                        } else
                            singleSubscriber.onError(new NetworkException());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful()) {
                            // The response body can be consumed only once, so it is read into a
                            // string first. That same string is both parsed and stored in the
                            // cache.
                            String responseString = response.body().string();
                            ShotAnalysisResponseModel shotAnalysisResponseModel = parseWithGson(responseString, ShotAnalysisResponseModel.class);
                            // Only a parsed model with a response and no error field is cached and
                            // emitted. Anything else on a 2xx becomes a plain Exception with no
                            // message.
                            if (shotAnalysisResponseModel != null && shotAnalysisResponseModel.getResponse() != null && shotAnalysisResponseModel.getError() == null) {
                                LogUtils.LOGD("Cache", "Call Success, save in cache");
                                requestsCacheHelper.saveCallToCache(jsonCacheRequest.toString(), responseString);
                                singleSubscriber.onSuccess(shotAnalysisResponseModel);
                            } else {
                                singleSubscriber.onError(new Exception());
                            }
                        } else if (response.code() == 401) {
                            singleSubscriber.onError(new AuthException());
                        } else {
                            singleSubscriber.onError(new GeneralException());
                        }
                    }
                });
            }
        });
    }

    /**
     * specialtyId must not be null, because toString is called on it.
     */
    public Single<ShootingConfigurationsResponseModel> getShootingConfigurationsData(Integer specialtyId) {
        return Single.create(new SingleOnSubscribe<ShootingConfigurationsResponseModel>() {
            @Override
            public void subscribe(final SingleEmitter<ShootingConfigurationsResponseModel> singleSubscriber) throws Exception {
                String serverSubPathForCall = "api/shooter/shootingConfigurations";

                HttpUrl.Builder httpBuilder = HttpUrl.parse("https://beta.service.example/" + serverSubPathForCall).newBuilder();
                httpBuilder.addQueryParameter("specialty_id", specialtyId.toString());

                String url = httpBuilder.build().toString();

                // The key holds only the full URL with its query, for example
                // ".../api/shooter/shootingConfigurations?specialty_id=12". Each specialty is
                // therefore cached separately.
                final JSONObject jsonCacheRequest = new JSONObject();
                try {
                    jsonCacheRequest.put("url", url);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Request request = new Request.Builder().url(url).get().tag(serverSubPathForCall).build();
                httpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                        RequestsCacheModel requestsCacheModel = requestsCacheHelper.getCachedRequest(jsonCacheRequest.toString());
                        if (requestsCacheModel != null) {
                            ShootingConfigurationsResponseModel model = parseWithGson(requestsCacheModel.getResponse(), ShootingConfigurationsResponseModel.class);
                            if (model != null)
                                model.cached = true;
                            LogUtils.LOGD("Cache", "Call Failed, load from cache");
                            singleSubscriber.onSuccess(model);
                        } else
                            singleSubscriber.onError(new NetworkException());
                    }

                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                        if (response.isSuccessful()) {
                            String responseString = null;
                            // A successful reply may lack a body. The string then stays null and
                            // goes to the parser as null.
                            if (response.body() != null)
                                responseString = response.body().string();
                            ShootingConfigurationsResponseModel shootingConfigurationsResponseModel = parseWithGson(responseString, ShootingConfigurationsResponseModel.class);

                            if (shootingConfigurationsResponseModel != null && shootingConfigurationsResponseModel.getResponse() != null && shootingConfigurationsResponseModel.getError() == null) {
                                LogUtils.LOGD("Cache", "Call Success, save in cache");
                                requestsCacheHelper.saveCallToCache(jsonCacheRequest.toString(), responseString);
                                singleSubscriber.onSuccess(shootingConfigurationsResponseModel);
                            } else {
                                singleSubscriber.onError(new Exception());
                            }
                        } else if (response.code() == 401) {
                            singleSubscriber.onError(new AuthException());
                        } else {
                            singleSubscriber.onError(new GeneralException());
                        }
                    }
                });
            }
        });
    }

    /**
     * Get trajectory for configuration.
     *
     * @param configurationID The configuration ID
     * @param timeLimit       The time limit; "3" is sent when null
     * @return a Single emitting the response.
     */
    public Single<TrajectoryConfigurationResponseModel> getTrajectoryForConfiguration(Integer
                                                                                              configurationID, Float timeLimit) {

        // Not cached: an I/O failure always ends in NetworkException.
        return Single.create(singleSubscriber -> {
            String serverSubPathForCall = "api/shooter/trajectories/configuration/" + configurationID;

            HttpUrl.Builder httpBuilder = HttpUrl.parse("https://beta.service.example/" + serverSubPathForCall).newBuilder();
            // A given limit is sent as Float.toString, so 2.5f gives "timeLimit=2.5" and 3f gives
            // "timeLimit=3.0". A null limit sends the literal "3" instead.
            if (timeLimit != null) {
                httpBuilder.addQueryParameter("timeLimit", timeLimit.toString());
            } else {
                httpBuilder.addQueryParameter("timeLimit", "3");
            }

            String url = httpBuilder.build().toString();

            final JSONObject jsonCacheRequest = new JSONObject();
            try {
                jsonCacheRequest.put("url", url);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The tag is the path prefix without the ID, so every configuration trajectory call
            // shares one tag whatever configurationID is.
            Request request = new Request.Builder().url(url).get().tag("api/shooter/trajectories/configuration/").build();
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    singleSubscriber.onError(new NetworkException());
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String responseString = null;
                        if (response.body() != null)
                            responseString = response.body().string();
                        TrajectoryConfigurationResponseModel trajectoryForConfigResponse = parseWithGson(responseString, TrajectoryConfigurationResponseModel.class);

                        if (trajectoryForConfigResponse != null && trajectoryForConfigResponse.getResponse() != null && trajectoryForConfigResponse.getError() == null) {
                            singleSubscriber.onSuccess(trajectoryForConfigResponse);
                        } else {
                            singleSubscriber.onError(new Exception());
                        }
                    } else if (response.code() == 401) {
                        singleSubscriber.onError(new AuthException());
                    } else {
                        singleSubscriber.onError(new GeneralException());
                    }
                }
            });
        });
    }

    /**
     * Get trajectory for schemes briefing.
     *
     * @param schemeID1 The Scheme ID 1
     * @param schemeID2 The Scheme ID 2
     * @param schemeID3 The Scheme ID 3
     * @param timeLimit The time limit; not sent when null
     * @return a Single emitting the response.
     */
    public Single<TrajectorySchemeBriefingResponseModel> getTrajectoryForSchemesBriefing(Integer
                                                                                                 schemeID1, Integer schemeID2, Integer schemeID3, Float timeLimit) {

        return Single.create(singleSubscriber -> {
            // IDs 4, 7 and 9 give "api/shooter/trajectories/schema/4/7/9".
            String serverSubPathForCall = "api/shooter/trajectories/schema/" + schemeID1 + "/" + schemeID2 + "/" + schemeID3;

            HttpUrl.Builder httpBuilder = HttpUrl.parse("https://beta.service.example/" + serverSubPathForCall).newBuilder();
            // Here a null timeLimit sends no parameter at all, unlike
            // getTrajectoryForConfiguration, which sends "3".
            if (timeLimit != null) {
                httpBuilder.addQueryParameter("timeLimit", timeLimit.toString());
            }

            String url = httpBuilder.build().toString();

            final JSONObject jsonCacheRequest = new JSONObject();
            try {
                jsonCacheRequest.put("url", url);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Shared tag without the three IDs, so all schema briefing calls carry the same tag.
            Request request = new Request.Builder().url(url).get().tag("api/shooter/trajectories/schema/").build();
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    singleSubscriber.onError(new NetworkException());
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String responseString = null;
                        if (response.body() != null)
                            responseString = response.body().string();
                        TrajectorySchemeBriefingResponseModel trajectoryForSchemes = parseWithGson(responseString, TrajectorySchemeBriefingResponseModel.class);

                        if (trajectoryForSchemes != null && trajectoryForSchemes.getResponse() != null && trajectoryForSchemes.getError() == null) {
                            singleSubscriber.onSuccess(trajectoryForSchemes);
                        } else {
                            singleSubscriber.onError(new Exception());
                        }
                    } else if (response.code() == 401) {
                        singleSubscriber.onError(new AuthException());
                    } else {
                        singleSubscriber.onError(new GeneralException());
                    }
                }
            });
        });
    }

    /**
     * Same caching and error contract as getShootingConfigurationsData. specialtyId must not be
     * null, because toString is called on it.
     */
    public Single<SchemaLocationsResponseModel> getSchemaLocationsData(Integer specialtyId) {
        return Single.create(new SingleOnSubscribe<SchemaLocationsResponseModel>() {
            @Override
            public void subscribe(final SingleEmitter<SchemaLocationsResponseModel> singleSubscriber) throws Exception {
                String serverSubPathForCall = "api/shooter/schemaLocations";

                HttpUrl.Builder httpBuilder = HttpUrl.parse("https://beta.service.example/" + serverSubPathForCall).newBuilder();
                httpBuilder.addQueryParameter("specialty_id", specialtyId.toString());

                String url = httpBuilder.build().toString();

                final JSONObject jsonCacheRequest = new JSONObject();
                try {
                    jsonCacheRequest.put("url", url);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Request request = new Request.Builder().url(url).get().tag(serverSubPathForCall).build();
                httpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        RequestsCacheModel requestsCacheModel = requestsCacheHelper.getCachedRequest(jsonCacheRequest.toString());
                        if (requestsCacheModel != null) {
                            SchemaLocationsResponseModel model = parseWithGson(requestsCacheModel.getResponse(), SchemaLocationsResponseModel.class);
                            model.cached = true;
                            LogUtils.LOGD("Cache", "Call Failed, load from cache");
                            singleSubscriber.onSuccess(model);
                        } else
                            singleSubscriber.onError(new NetworkException());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful()) {
                            String responseString = response.body().string();
                            SchemaLocationsResponseModel shootingConfigurationsResponseModel = parseWithGson(responseString, SchemaLocationsResponseModel.class);

                            if (shootingConfigurationsResponseModel != null && shootingConfigurationsResponseModel.getResponse() != null && shootingConfigurationsResponseModel.getError() == null) {
                                LogUtils.LOGD("Cache", "Call Success, save in cache");
                                requestsCacheHelper.saveCallToCache(jsonCacheRequest.toString(), responseString);
                                singleSubscriber.onSuccess(shootingConfigurationsResponseModel);
                            } else {
                                singleSubscriber.onError(new Exception());
                            }
                        } else if (response.code() == 401) {
                            singleSubscriber.onError(new AuthException());
                        } else {
                            singleSubscriber.onError(new GeneralException());
                        }
                    }
                });
            }
        });
    }

    /**
     * No query parameters, so the cache key is just the bare endpoint URL. The checks read the
     * public error and response fields directly.
     */
    public Single<GetCategoriesResponseModel> getCategories() {
        return Single.create(new SingleOnSubscribe<GetCategoriesResponseModel>() {
            @Override
            public void subscribe(final SingleEmitter<GetCategoriesResponseModel> singleSubscriber) throws Exception {
                String serverSubPathForCall = "api/categories";

                HttpUrl.Builder httpBuilder = HttpUrl.parse("https://beta.service.example/" + serverSubPathForCall).newBuilder();
                final String url = httpBuilder.build().toString();

                final JSONObject jsonCacheRequest = new JSONObject();
                try {
                    jsonCacheRequest.put("url", url);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Request request = new Request.Builder().url(url).get().tag(serverSubPathForCall).build();
                httpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        RequestsCacheModel requestsCacheModel = requestsCacheHelper.getCachedRequest(jsonCacheRequest.toString());
                        if (requestsCacheModel != null) {
                            GetCategoriesResponseModel model = parseWithGson(requestsCacheModel.getResponse(), GetCategoriesResponseModel.class);
                            model.cached = true;
                            singleSubscriber.onSuccess(model);
                        } else
                            singleSubscriber.onError(new NetworkException());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful()) {
                            String responseString = response.body().string();
                            GetCategoriesResponseModel getCategoriesResponseModel = parseWithGson(responseString, GetCategoriesResponseModel.class);
                            if (getCategoriesResponseModel != null && getCategoriesResponseModel.error == null && getCategoriesResponseModel.response != null) {
                                requestsCacheHelper.saveCallToCache(jsonCacheRequest.toString(), responseString);
                                singleSubscriber.onSuccess(getCategoriesResponseModel);
                            } else
                                singleSubscriber.onError(new Exception());
                        } else if (response.code() == 401) {
                            singleSubscriber.onError(new AuthException());
                        } else {
                            singleSubscriber.onError(new GeneralException());
                        }
                    }
                });
            }
        });
    }

    /**
     * Never served from the cache: an I/O failure always ends in NetworkException.
     */
    public Single<SettingsResponseModel> getSettingsStatus() {
        return Single.create(emitter -> {
            String serverSubPathForCall = "api/user/settings";

            HttpUrl.Builder httpBuilder = HttpUrl.parse("https://beta.service.example/" + serverSubPathForCall).newBuilder();
            // supportsAllValues=true is sent on every call.
            httpBuilder.addQueryParameter("supportsAllValues", "true");

            String url = httpBuilder.build().toString();

            final JSONObject jsonCacheRequest = new JSONObject();
            try {
                jsonCacheRequest.put("url", url);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Request request = new Request.Builder().url(url).get().tag(serverSubPathForCall).build();
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    emitter.onError(new NetworkException());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String responseString = response.body().string();
                        SettingsResponseModel getCategoriesResponseModel = parseWithGson(responseString, SettingsResponseModel.class);
                        if (getCategoriesResponseModel != null && getCategoriesResponseModel.error == null && getCategoriesResponseModel.response != null) {
                            emitter.onSuccess(getCategoriesResponseModel);
                        } else
                            emitter.onError(new Exception());
                    } else if (response.code() == 401) {
                        emitter.onError(new AuthException());
                    } else {
                        emitter.onError(new GeneralException());
                    }
                }
            });
        });
    }

    /**
     * Each map entry becomes one top-level field of the PATCH body. A null value drops its key,
     * per Android's JSONObject.put.
     */
    public Completable sendSettingsStatus(Map<String, Object> params) {
        return Completable.create(emitter -> {
            JSONObject body = new JSONObject();
            try {
                // One try wraps the whole loop, so an entry that put rejects (a NaN Double, for
                // one) ends the loop. The entries after it are missing from the body, and the
                // PATCH is still sent.
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    body.put(entry.getKey(), entry.getValue());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The complete settings body is written to the debug log.
            LogUtils.LOGD("sendSettingsStatus", "body: " + body.toString());

            RequestBody requestBody = RequestBody.create(JSON, body.toString());

            String serverSubPathForCall = "api/user/settings";

            Request request = new Request.Builder()
                    .url("https://beta.service.example/" + serverSubPathForCall)
                    .patch(requestBody)
                    .tag(serverSubPathForCall)
                    .build();

            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    emitter.onError(new NetworkException());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        // The body is read but its content is not used. Any 2xx status completes
                        // the Completable.
                        String responseString = response.body().string();
                        emitter.onComplete();
                    } else if (response.code() == 401) {
                        emitter.onError(new AuthException());
                    } else {
                        emitter.onError(new GeneralException());
                    }
                }
            });
        });
    }

    /**
     * POST needs a request body in OkHttp, so an empty one is sent. Its null media type means no
     * Content-Type is set.
     */
    public Single<GetDiscountCode> enableDiscount() {
        return Single.create(emitter -> {
            String serverSubPathForCall = "api/user/discount";

            HttpUrl.Builder httpBuilder = HttpUrl.parse("https://beta.service.example/" + serverSubPathForCall).newBuilder();

            String url = httpBuilder.build().toString();

            final JSONObject jsonCacheRequest = new JSONObject();
            try {
                jsonCacheRequest.put("url", url);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Empty content with a null media type, unlike the JSON bodies elsewhere.
            RequestBody requestBody = RequestBody.create(null, "");

            Request request = new Request.Builder().url(url).post(requestBody).tag(serverSubPathForCall).build();
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    emitter.onError(new NetworkException());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String responseString = response.body().string();
                        GetDiscountCode getCategoriesResponseModel = parseWithGson(responseString, GetDiscountCode.class);
                        if (getCategoriesResponseModel != null && getCategoriesResponseModel.error == null && getCategoriesResponseModel.response != null) {
                            emitter.onSuccess(getCategoriesResponseModel);
                        } else
                            emitter.onError(new Exception());
                    } else if (response.code() == 401) {
                        emitter.onError(new AuthException());
                    } else {
                        emitter.onError(new GeneralException());
                    }
                }
            });
        });
    }

    public Single<GetGamificationReponseModel> getGamificationData() {
        return Single.create(emitter -> {
            // The trailing slash stays part of the requested URL.
            String serverSubPathForCall = "api/shooter/gamification/";

            HttpUrl.Builder httpBuilder = HttpUrl.parse("https://beta.service.example/" + serverSubPathForCall).newBuilder();

            String url = httpBuilder.build().toString();

            final JSONObject jsonCacheRequest = new JSONObject();
            try {
                jsonCacheRequest.put("url", url);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Request request = new Request.Builder().url(url).get().tag(serverSubPathForCall).build();
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    emitter.onError(new NetworkException());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String responseString = response.body().string();
                        GetGamificationReponseModel getCategoriesResponseModel = parseWithGson(responseString, GetGamificationReponseModel.class);
                        if (getCategoriesResponseModel != null && getCategoriesResponseModel.error == null && getCategoriesResponseModel.response != null) {
                            emitter.onSuccess(getCategoriesResponseModel);
                        } else
                            emitter.onError(new Exception());
                    } else if (response.code() == 401) {
                        emitter.onError(new AuthException());
                    } else {
                        emitter.onError(new GeneralException());
                    }
                }
            });
        });
    }

    /**
     * Not cached: an I/O failure always ends in NetworkException.
     */
    public Single<GetAchievementsReponseModel> getAchievementsList() {
        return Single.create(emitter -> {
            String serverSubPathForCall = "api/shooter/gamification/achievements";

            HttpUrl.Builder httpBuilder = HttpUrl.parse("https://beta.service.example/" + serverSubPathForCall).newBuilder();

            String url = httpBuilder.build().toString();

            final JSONObject jsonCacheRequest = new JSONObject();
            try {
                jsonCacheRequest.put("url", url);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Request request = new Request.Builder().url(url).get().tag(serverSubPathForCall).build();
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    emitter.onError(new NetworkException());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String responseString = response.body().string();
                        GetAchievementsReponseModel responseModel = parseWithGson(responseString, GetAchievementsReponseModel.class);
                        if (responseModel != null && responseModel.error == null && responseModel.response != null) {
                            emitter.onSuccess(responseModel);
                        } else
                            emitter.onError(new Exception());
                    } else if (response.code() == 401) {
                        emitter.onError(new AuthException());
                    } else {
                        emitter.onError(new GeneralException());
                    }
                }
            });
        });
    }

    /**
     * Callback-based rather than Rx. The request is sent immediately on this call, not on
     * subscription.
     */
    public void getTrapSerieData(final String trainedId, Long activityID, final ResponseCallback<SerieResponseModel> callback) {
        String serverSubPathForCall = "api/shooter/data/serie";
        if (trainedId != null) {
            serverSubPathForCall = "api/trainer/data/serie";
        }
        JSONObject body = new JSONObject();
        final JSONObject jsonCacheRequest = new JSONObject();
        try {
            if (trainedId != null) {
                body.put("user_id", trainedId);
                jsonCacheRequest.put("user_id", trainedId);
            }
            body.put("id", activityID);
            // Unlike getShotAnalysisData, the key stores the activity under "id", the same name
            // the body uses.
            jsonCacheRequest.put("id", activityID);
            jsonCacheRequest.put("url", "https://beta.service.example/" + serverSubPathForCall);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(JSON, body.toString());

        Request request = new Request.Builder()
                .url("https://beta.service.example/" + serverSubPathForCall)
                .post(requestBody)
                .tag(serverSubPathForCall)
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // With a null callback the request is still sent, but nothing is reported and the
                // cache is neither read nor written, since the save below also sits inside the
                // callback check.
                if (callback != null) {
                    RequestsCacheModel requestsCacheModel = requestsCacheHelper.getCachedRequest(jsonCacheRequest.toString());
                    if (requestsCacheModel != null) {
                        SerieResponseModel model = parseWithGson(requestsCacheModel.getResponse(), SerieResponseModel.class);
                        // When a cached entry exists, the callback first receives it through
                        // onResponse and then also receives onNetworkError. Callers must cope with
                        // both arriving for one request. The cached model here carries no cached
                        // flag.
                        callback.onResponse(call, model);
                    }
                    callback.onNetworkError(call);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String responseString = response.body().string();
                    SerieResponseModel serieResponseModel = parseWithGson(responseString, SerieResponseModel.class);
                    if (callback != null) {
                        if (serieResponseModel != null && serieResponseModel.getResponse() != null && serieResponseModel.getError() == null) {
                            // The response is cached only on this success path, and only when a
                            // callback was given.
                            requestsCacheHelper.saveCallToCache(jsonCacheRequest.toString(), responseString);
                            callback.onResponse(call, serieResponseModel);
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
