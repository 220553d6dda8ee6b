package eu.jalvirix.hiengage.beretta.network;
import android.net.Uri;

import androidx.annotation.NonNull;
import com.google.gson.JsonSyntaxException;

import eu.jalvirix.hiengage.beretta.auth.AuthResponse;
import eu.jalvirix.hiengage.beretta.models.CompetitionType;
import eu.jalvirix.hiengage.beretta.models.RepetitionType;
import eu.jalvirix.hiengage.beretta.models.ShotInfo;
import eu.jalvirix.hiengage.beretta.models.SpecialtyType;
import eu.jalvirix.hiengage.beretta.models.TimeType;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.AuthException;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.GeneralException;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.NetworkException;
import eu.jalvirix.hiengage.beretta.network.kpi.KpiOverallPerformanceResponseModel;
import eu.jalvirix.hiengage.beretta.network.kpi.KpiZeroDistributionOnMovementsResponseModel;
import eu.jalvirix.hiengage.beretta.network.kpi.KpiZeroDistributionOnPlatformResponseModel;
import eu.jalvirix.hiengage.beretta.network.kpi.KpiZeroDistributionOnShotResponseModel;
import eu.jalvirix.hiengage.beretta.network.purchase.ValidateFeatureResponseModel;
import eu.jalvirix.hiengage.beretta.network.trajectories.TrajectoriesSeriesResponseModel;
import eu.jalvirix.hiengage.beretta.network.trajectories.TrajectoryPerformanceResponseModel;
import eu.jalvirix.hiengage.beretta.storage.RequestsCacheHelper;
import eu.jalvirix.hiengage.beretta.storage.RequestsCacheModel;
import eu.jalvirix.hiengage.beretta.utils.ActivityFilter;
import eu.jalvirix.hiengage.beretta.utils.LanguageUtils;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import java.io.IOException;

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
 * Wraps each backend endpoint as an Rx Single or Completable. Most reads fall back to a stored
 * copy of the last successful response when the network fails.
 */
public class BerettaAPI {

    /**
     * Media type for every JSON request body sent by this class.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Stores successful response bodies keyed by a JSON string of the request, and returns them on
     * network failure.
     */
    RequestsCacheHelper requestsCacheHelper;

    private OkHttpClient httpClient;

    public Single<TrapSerieResponseModel> getTrapSerieData(String userId, Long id) {
        // Single.create is lazy: nothing is sent until subscription, and every new subscription
        // sends a new request. enqueue delivers the callback on OkHttp's background thread, so
        // emissions arrive off the main thread.
        return Single.create(new SingleOnSubscribe<TrapSerieResponseModel>() {
            @Override
            public void subscribe(final SingleEmitter<TrapSerieResponseModel> singleSubscriber) {
                // A non-null userId switches to the trainer endpoint and sends user_id, so the
                // same call serves both a shooter's own data and a trainer querying that user.
                String endPoint = "api/shooter" + "/data/serieWithRepetitions";
                if (userId != null) {
                    endPoint = "api/trainer" + "/data/serieWithRepetitions";
                }
                JSONObject bodyJSON = new JSONObject();
                // The cache key is the serialized string of this object, and lookup matches that
                // string exactly. It repeats the body fields and adds the URL, because the POST
                // URL alone does not tell one id from another. Changing any key or value here
                // leaves previously saved entries unreachable.
                final JSONObject cacheJSON = new JSONObject();
                try {
                    if (userId != null) {
                        bodyJSON.put("user_id", userId);
                        cacheJSON.put("user_id", userId);
                    }
                    bodyJSON.put("id", id);
                    cacheJSON.put("id", id);
                    // This flag goes into both the body and the cache key, so dropping it from one
                    // but not the other would make saved entries miss.
                    bodyJSON.put("skeetModesAndRepetitionsAllowed", true);
                    cacheJSON.put("skeetModesAndRepetitionsAllowed", true);
                    cacheJSON.put("url", "https://api.service.example/" + endPoint);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                RequestBody body = RequestBody.create(JSON, bodyJSON.toString());
                Request request = new Request.Builder()
                        .url("https://api.service.example/" + endPoint)
                        .post(body)
                        .tag(endPoint)
                        .build();
                httpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                        // On an I/O failure the stored response is replayed under the same key
                        // that onResponse saved with. A non-2xx HTTP status never reaches this
                        // path, so 401 and server errors never fall back to the cache.
                        RequestsCacheModel cachedResponse = requestsCacheHelper.getCachedRequest(cacheJSON.toString());
                        if (cachedResponse != null) {
                            TrapSerieResponseModel responseModel = parseWithGson(cachedResponse.getResponse(), TrapSerieResponseModel.class);
                            // The cached flag is set only on this offline path, so the caller can
                            // tell a stored copy from a fresh one. A response from onResponse
                            // keeps the value Gson gave it.
                            responseModel.cached = true;
                            singleSubscriber.onSuccess(responseModel);
                        } else
                            singleSubscriber.onError(new NetworkException());
                    }

                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                        if (response.isSuccessful()) {
                            String json = null;
                            if (response.body() != null) {
                                // The body can be consumed only once. The string is kept in json
                                // so the same text can be both parsed and written to the cache.
                                json = response.body().string();
                            }
                            TrapSerieResponseModel responseModel = parseWithGson(json, TrapSerieResponseModel.class);
                            // The body is cached and emitted only when it parses, carries no error
                            // and has a response. Any other 2xx body ends in a plain Exception, so
                            // it is never stored for offline reuse.
                            if (responseModel != null && responseModel.error == null && responseModel.response != null) {
                                requestsCacheHelper.saveCallToCache(cacheJSON.toString(), json);
                                singleSubscriber.onSuccess(responseModel);
                            } else
                                singleSubscriber.onError(new Exception());
                        } else {
                            // The error types let callers tell cases apart. 401 gives
                            // AuthException. Any other non-2xx status gives GeneralException. A
                            // failed transport with no usable cache gives NetworkException.
                            if (response.code() == 401) {
                                singleSubscriber.onError(new AuthException());
                            } else {
                                singleSubscriber.onError(new GeneralException());
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Fetches trajectory data for one serie. The cache fallback follows the same rules as the KPI
     * calls.
     */
    public Single<TrajectoriesSeriesResponseModel> getTrajectorySeriesData(String userId, Long id) {
        return Single.create(emitter -> {
            String endPoint = "api/shooter" + "/trajectories/serie/";
            if (userId != null) {
                endPoint = "api/trainer" + "/trajectories/serie/";
            }
            // The id is appended to the path and user_id goes in the query. For example, id 7 with
            // userId "u1" gives .../api/trainer/trajectories/serie/7?user_id=u1.
            HttpUrl httpUrl = HttpUrl.parse("https://api.service.example/" + endPoint + id);
            HttpUrl.Builder builder = httpUrl.newBuilder();
            if (userId != null) {
                builder.addQueryParameter("user_id", userId);
            }
            String finalUrl = builder.build().toString();
            JSONObject bodyJson = new JSONObject();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("url", finalUrl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Request request = new Request.Builder().url(finalUrl).get().tag(endPoint).build();
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    // GET endpoints key the cache on the final URL alone, because the id and
                    // user_id are already part of it.
                    RequestsCacheModel cachedResponse = requestsCacheHelper.getCachedRequest(jsonObject.toString());
                    TrajectoriesSeriesResponseModel responseModel = null;
                    if (cachedResponse != null) {
                        responseModel = parseWithGson(cachedResponse.getResponse(), TrajectoriesSeriesResponseModel.class);
                    }
                    // Unlike the serie POST calls, this checks the parsed cache result for null,
                    // so a stored body that no longer parses ends in NetworkException.
                    if (responseModel != null)
                        emitter.onSuccess(responseModel);
                    else
                        emitter.onError(new NetworkException());
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String json = null;
                        if (response.body() != null) {
                            json = response.body().string();
                        }
                        TrajectoriesSeriesResponseModel responseModel = parseWithGson(json, TrajectoriesSeriesResponseModel.class);
                        // Success here only needs a parsed model, with no check of error or
                        // response fields, so any parseable 2xx body is cached.
                        if (responseModel != null) {
                            requestsCacheHelper.saveCallToCache(jsonObject.toString(), json);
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
     * Fetches performance statistics for one trajectory under the given activity filter and shot
     * description.
     */
    public Single<TrajectoryPerformanceResponseModel> getTrajectoryPerformance(String userId, ActivityFilter activityFilter, Integer id, ShotInfo shotInfo) {
        return Single.create(emitter -> {
            String endPoint = "api/shooter" + "/trajectories/performance/statistics/";
            if (userId != null) {
                endPoint = "api/trainer" + "/trajectories/performance/statistics/";
            }
            HttpUrl httpUrl = HttpUrl.parse("https://api.service.example/" + endPoint);
            HttpUrl.Builder builder = httpUrl.newBuilder();
            builder.addQueryParameter("id", String.valueOf(id));
            // Competition and repetitions filters are sent only when not DEFAULT. Leaving a
            // parameter out makes the server apply no filter on it.
            if (activityFilter.getCompetitionType() != CompetitionType.DEFAULT) {
                builder.addQueryParameter("competition", activityFilter.getCompetitionType().getName());
            }
            if (activityFilter.getRepetitionType() != RepetitionType.DEFAULT) {
                builder.addQueryParameter("repetitions", String.valueOf(activityFilter.getRepetitionType().getBoolean()));
            }
            // The time filter adds either limit or a from/to pair. Any other time type adds
            // neither, so the request is not bounded in time.
            if (activityFilter.getTimeType().getType() == TimeType.Type.NUM_PIATTELLI) {
                builder.addQueryParameter("limit", String.valueOf(activityFilter.getTimeType().getNumPiattelli()));
            } else if (activityFilter.getTimeType().getType() == TimeType.Type.TEMPORAL) {
                builder.addQueryParameter("from", activityFilter.getTimeType().getFormattedStartDate());
                builder.addQueryParameter("to", activityFilter.getTimeType().getFormattedEndDate());
            }

            // The shot's type, degree, height and length are always sent as separate query
            // parameters. shotInfo must be non-null.
            builder.addQueryParameter("type", shotInfo.getType());
            builder.addQueryParameter("degree", String.valueOf(shotInfo.getDegree()));
            builder.addQueryParameter("height", String.valueOf(shotInfo.getHeight()));
            builder.addQueryParameter("length", String.valueOf(shotInfo.getLength()));

            if (userId != null) {
                builder.addQueryParameter("user_id", userId);
            }
            // The full URL, including every filter parameter, is the cache key. Different filter
            // combinations are therefore cached separately.
            String url2Call = builder.build().toString();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("url", url2Call);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            Request request = new Request.Builder().url(url2Call).get().tag(endPoint).build();
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    RequestsCacheModel cachedResponse = requestsCacheHelper.getCachedRequest(jsonObject.toString());
                    TrajectoryPerformanceResponseModel responseModel = null;
                    if (cachedResponse != null) {
                        responseModel = parseWithGson(cachedResponse.getResponse(), TrajectoryPerformanceResponseModel.class);
                    }
                    if (responseModel != null)
                        emitter.onSuccess(responseModel);
                    else
                        emitter.onError(new NetworkException());
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String json = null;
                        if (response.body() != null) {
                            json = response.body().string();
                        }
                        TrajectoryPerformanceResponseModel responseModel = parseWithGson(json, TrajectoryPerformanceResponseModel.class);
                        if (responseModel != null) {
                            requestsCacheHelper.saveCallToCache(jsonObject.toString(), json);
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

    public Uri get3DTrajectoryUrl(Integer id) {
        String languageTag = LanguageUtils.getLanguageString();
        // This only builds a URI and makes no request. The tLimit and withYTranslation parameters
        // are fixed and come before lang_code. For example, with id 42 and language "en" the
        // result is .../trajectories/shots/42?tLimit=2.7&withYTranslation=true&lang_code=en.
        String urlString = "https://api.service.example/" + "trajectories/shots/" + id + "?tLimit=2.7&withYTranslation=true";
        Uri uri = Uri.parse(urlString);
        Uri.Builder builder = uri.buildUpon();
        // appendQueryParameter encodes the language value, so tags with special characters stay
        // valid in the query.
        builder.appendQueryParameter("lang_code", languageTag);
        return builder.build();
    }

    /**
     * userId is a Long here and does not switch to a trainer path. It only adds the user_id query
     * parameter. Each filter is added only when non-null, so with both null the whole list
     * endpoint is requested.
     */
    public Single<GetSpecialtyModesResponseModel> getSpecialtyModes(Long userId, String specialtyCode) {
        return Single.create(emitter -> {
            Uri.Builder builder = Uri.parse("https://api.service.example/" + "api/specialtyMode").buildUpon();
            if (userId != null)
                builder.appendQueryParameter("user_id", String.valueOf(userId));
            if (specialtyCode != null)
                builder.appendQueryParameter("specialtyModeCode", specialtyCode);
            String url = builder.build().toString();

            // No method is set, so this is a GET. The tag is the full URL with its query, unlike
            // the other calls, which tag by path.
            Request request = new Request.Builder().url(url).tag(url).build();
            JSONObject bodyJson = new JSONObject();
            try {
                bodyJson.put("url", url);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    RequestsCacheModel cachedResponse = requestsCacheHelper.getCachedRequest(bodyJson.toString());
                    GetSpecialtyModesResponseModel responseModel = null;
                    if (cachedResponse != null) {
                        responseModel = parseWithGson(cachedResponse.getResponse(), GetSpecialtyModesResponseModel.class);
                    }
                    if (responseModel != null)
                        emitter.onSuccess(responseModel);
                    else
                        emitter.onError(new NetworkException());
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String json = null;
                        if (response.body() != null) {
                            json = response.body().string();
                        }
                        GetSpecialtyModesResponseModel responseModel = parseWithGson(json, GetSpecialtyModesResponseModel.class);
                        if (responseModel != null) {
                            requestsCacheHelper.saveCallToCache(bodyJson.toString(), json);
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
     * This method uses the same endpoint, body and cache key as getTrapSerieData. For equal userId
     * and id, both read and write one shared cache entry, and the offline path parses that entry
     * as SkeetSerieResponseModel whichever method saved it.
     */
    public Single<SkeetSerieResponseModel> getSkeetSerieData(String userId, Long id) {
        return Single.create(new SingleOnSubscribe<SkeetSerieResponseModel>() {
            @Override
            public void subscribe(final SingleEmitter<SkeetSerieResponseModel> singleSubscriber) {
                String endPoint = "api/shooter" + "/data/serieWithRepetitions";
                if (userId != null) {
                    endPoint = "api/trainer" + "/data/serieWithRepetitions";
                }
                JSONObject bodyJSON = new JSONObject();
                final JSONObject cacheJSON = new JSONObject();
                try {
                    if (userId != null) {
                        bodyJSON.put("user_id", userId);
                        cacheJSON.put("user_id", userId);
                    }
                    bodyJSON.put("id", id);
                    cacheJSON.put("id", id);
                    bodyJSON.put("skeetModesAndRepetitionsAllowed", true);
                    cacheJSON.put("skeetModesAndRepetitionsAllowed", true);
                    cacheJSON.put("url", "https://api.service.example/" + endPoint);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                RequestBody body = RequestBody.create(JSON, bodyJSON.toString());
                Request request = new Request.Builder()
                        .url("https://api.service.example/" + endPoint)
                        .post(body)
                        .tag(endPoint)
                        .build();
                httpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                        RequestsCacheModel cachedResponse = requestsCacheHelper.getCachedRequest(cacheJSON.toString());
                        if (cachedResponse != null) {
                            SkeetSerieResponseModel responseModel = parseWithGson(cachedResponse.getResponse(), SkeetSerieResponseModel.class);
                            responseModel.cached = true;
                            singleSubscriber.onSuccess(responseModel);
                        } else
                            singleSubscriber.onError(new NetworkException());
                    }

                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                        if (response.isSuccessful()) {
                            String json = null;
                            if (response.body() != null) {
                                json = response.body().string();
                            }
                            SkeetSerieResponseModel responseModel = parseWithGson(json, SkeetSerieResponseModel.class);
                            if (responseModel != null && responseModel.error == null && responseModel.response != null) {
                                requestsCacheHelper.saveCallToCache(cacheJSON.toString(), json);
                                singleSubscriber.onSuccess(responseModel);
                            } else
                                singleSubscriber.onError(new Exception());
                        } else {
                            if (response.code() == 401) {
                                singleSubscriber.onError(new AuthException());
                            } else {
                                singleSubscriber.onError(new GeneralException());
                            }
                        }
                    }
                });
            }
        });

    }

    /**
     * Fetches the overall-performance KPI for a specialty. Trainers pass userId to target another
     * user.
     */
    public Single<KpiOverallPerformanceResponseModel> getKpiOverallPerformance(String userId, SpecialtyType specialtyType) {
        return Single.create(emitter -> {
            String endpoint;
            if (userId != null) {
                endpoint = "https://api.service.example/" + "api/trainer/kpi";
            } else {
                endpoint = "https://api.service.example/" + "api/shooter/kpi";
            }

            // The path carries the specialty id and a fixed KPI type. For example, a shooter with
            // specialty id 3 gets
            // .../api/shooter/kpi/specialty/3/type/performance_overall_performance.
            HttpUrl httpUrl = HttpUrl.parse(endpoint + "/specialty/" + specialtyType.getId() + "/type/performance_overall_performance");
            // HttpUrl.parse returns null for a string it cannot parse. The error is emitted before
            // any request is built, so no call is made.
            if (httpUrl == null) {
                emitter.onError(new IllegalArgumentException());
                return;
            }
            HttpUrl.Builder builder = httpUrl.newBuilder();
            if (userId != null) {
                builder.addQueryParameter("user_id", userId);
            }
            String url = builder.build().toString();
            JSONObject cacheJson = new JSONObject();
            try {
                cacheJson.put("url", url);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Request request = new Request.Builder().url(url).build();
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    RequestsCacheModel cachedResponse = requestsCacheHelper.getCachedRequest(cacheJson.toString());
                    KpiOverallPerformanceResponseModel responseModel = null;
                    if (cachedResponse != null) {
                        responseModel = parseWithGson(cachedResponse.getResponse(), KpiOverallPerformanceResponseModel.class);
                    }
                    if (responseModel != null)
                        emitter.onSuccess(responseModel);
                    else
                        emitter.onError(new NetworkException());
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String json = null;
                        if (response.body() != null) {
                            json = response.body().string();
                        }
                        KpiOverallPerformanceResponseModel responseModel = parseWithGson(json, KpiOverallPerformanceResponseModel.class);
                        if (responseModel != null) {
                            requestsCacheHelper.saveCallToCache(cacheJson.toString(), json);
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
     * Same flow as getKpiOverallPerformance, with the platform zero-distribution type.
     */
    public Single<KpiZeroDistributionOnPlatformResponseModel> getKpiZeroDistributionOnPlatform(String userId, SpecialtyType specialtyType) {
        return Single.create(emitter -> {
            String endpoint;
            if (userId != null) {
                endpoint = "https://api.service.example/" + "api/trainer/kpi";
            } else {
                endpoint = "https://api.service.example/" + "api/shooter/kpi";
            }

            HttpUrl httpUrl = HttpUrl.parse(endpoint + "/specialty/" + specialtyType.getId() + "/type/performance_zero_distribution_on_platforms");
            if (httpUrl == null) {
                emitter.onError(new IllegalArgumentException());
                return;
            }
            HttpUrl.Builder builder = httpUrl.newBuilder();
            if (userId != null) {
                builder.addQueryParameter("user_id", userId);
            }
            String url = builder.build().toString();
            JSONObject cacheJson = new JSONObject();
            try {
                cacheJson.put("url", url);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Request request = new Request.Builder().url(url).build();
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    RequestsCacheModel cachedResponse = requestsCacheHelper.getCachedRequest(cacheJson.toString());
                    KpiZeroDistributionOnPlatformResponseModel responseModel = null;
                    if (cachedResponse != null) {
                        responseModel = parseWithGson(cachedResponse.getResponse(), KpiZeroDistributionOnPlatformResponseModel.class);
                    }
                    if (responseModel != null)
                        emitter.onSuccess(responseModel);
                    else
                        emitter.onError(new NetworkException());
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String json = null;
                        if (response.body() != null) {
                            json = response.body().string();
                        }
                        KpiZeroDistributionOnPlatformResponseModel responseModel = parseWithGson(json, KpiZeroDistributionOnPlatformResponseModel.class);
                        if (responseModel != null) {
                            requestsCacheHelper.saveCallToCache(cacheJson.toString(), json);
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
     * Same flow as getKpiOverallPerformance, with the shot zero-distribution type.
     */
    public Single<KpiZeroDistributionOnShotResponseModel> getKpiZeroDistributionOnShot(String userId, SpecialtyType specialtyType) {
        return Single.create(emitter -> {
            String endpoint;
            if (userId != null) {
                endpoint = "https://api.service.example/" + "api/trainer/kpi";
            } else {
                endpoint = "https://api.service.example/" + "api/shooter/kpi";
            }

            HttpUrl httpUrl = HttpUrl.parse(endpoint + "/specialty/" + specialtyType.getId() + "/type/performance_zero_distribution_on_shots");
            if (httpUrl == null) {
                emitter.onError(new IllegalArgumentException());
                return;
            }
            HttpUrl.Builder builder = httpUrl.newBuilder();
            if (userId != null) {
                builder.addQueryParameter("user_id", userId);
            }
            String url = builder.build().toString();
            JSONObject cacheJson = new JSONObject();
            try {
                cacheJson.put("url", url);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Request request = new Request.Builder().url(url).build();
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    RequestsCacheModel cachedResponse = requestsCacheHelper.getCachedRequest(cacheJson.toString());
                    KpiZeroDistributionOnShotResponseModel responseModel = null;
                    if (cachedResponse != null) {
                        responseModel = parseWithGson(cachedResponse.getResponse(), KpiZeroDistributionOnShotResponseModel.class);
                    }
                    if (responseModel != null)
                        emitter.onSuccess(responseModel);
                    else
                        emitter.onError(new NetworkException());
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String json = null;
                        if (response.body() != null) {
                            json = response.body().string();
                        }
                        KpiZeroDistributionOnShotResponseModel responseModel = parseWithGson(json, KpiZeroDistributionOnShotResponseModel.class);
                        if (responseModel != null) {
                            requestsCacheHelper.saveCallToCache(cacheJson.toString(), json);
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
     * Same flow as getKpiOverallPerformance, with the type segment
     * performance_zero_distribution_on_fundamental.
     */
    public Single<KpiZeroDistributionOnMovementsResponseModel> getKpiZeroDistributionOnMovements(String userId, SpecialtyType specialtyType) {
        return Single.create(emitter -> {
            String endpoint;
            if (userId != null) {
                endpoint = "https://api.service.example/" + "api/trainer/kpi";
            } else {
                endpoint = "https://api.service.example/" + "api/shooter/kpi";
            }

            HttpUrl httpUrl = HttpUrl.parse(endpoint + "/specialty/" + specialtyType.getId() + "/type/performance_zero_distribution_on_fundamental");
            if (httpUrl == null) {
                emitter.onError(new IllegalArgumentException());
                return;
            }
            HttpUrl.Builder builder = httpUrl.newBuilder();
            if (userId != null) {
                builder.addQueryParameter("user_id", userId);
            }
            String url = builder.build().toString();
            JSONObject cacheJson = new JSONObject();
            try {
                cacheJson.put("url", url);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Request request = new Request.Builder().url(url).build();
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    RequestsCacheModel cachedResponse = requestsCacheHelper.getCachedRequest(cacheJson.toString());
                    KpiZeroDistributionOnMovementsResponseModel responseModel = null;
                    if (cachedResponse != null) {
                        responseModel = parseWithGson(cachedResponse.getResponse(), KpiZeroDistributionOnMovementsResponseModel.class);
                    }
                    if (responseModel != null)
                        emitter.onSuccess(responseModel);
                    else
                        emitter.onError(new NetworkException());
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String json = null;
                        if (response.body() != null) {
                            json = response.body().string();
                        }
                        KpiZeroDistributionOnMovementsResponseModel responseModel = parseWithGson(json, KpiZeroDistributionOnMovementsResponseModel.class);
                        if (responseModel != null) {
                            requestsCacheHelper.saveCallToCache(cacheJson.toString(), json);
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
     * Checks whether a feature is valid for the shooter, or for the given user when a trainer
     * calls it.
     */
    public Single<ValidateFeatureResponseModel> checkFeatureValidity(String userId, String feature) {
        return Single.create(emitter -> {
            String endpoint = "api/purchase";
            if (userId != null) {
                endpoint = "api/trainer" + "/purchase";
            }
            // feature sits inside the path. For example, feature "x" gives
            // api/purchase/feature/x/validate for a shooter, or
            // api/trainer/purchase/feature/x/validate for a trainer.
            endpoint += "/feature/" + feature + "/validate";
            String url = "https://api.service.example/" + endpoint;
            JSONObject validateFeatureBody = new JSONObject();

            JSONObject cacheJson = new JSONObject();

            try {
                if (userId != null) {
                    validateFeatureBody.put("user_id", userId);
                    cacheJson.put("user_id", userId);
                }
                // The cache key holds user_id and the URL. The URL already contains the feature,
                // so each feature is cached separately.
                cacheJson.put("url", url);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            // For a shooter the body is an empty JSON object, but a POST is still needed on this
            // endpoint.
            RequestBody body = RequestBody.create(JSON, validateFeatureBody.toString());
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .tag(endpoint)
                    .build();
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    RequestsCacheModel cachedResponse = requestsCacheHelper.getCachedRequest(cacheJson.toString());
                    ValidateFeatureResponseModel responseModel = null;
                    if (cachedResponse != null) {
                        responseModel = parseWithGson(cachedResponse.getResponse(), ValidateFeatureResponseModel.class);
                    }
                    if (responseModel != null)
                        emitter.onSuccess(responseModel);
                    else
                        emitter.onError(new NetworkException());
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String json = null;
                        if (response.body() != null) {
                            json = response.body().string();
                        }
                        ValidateFeatureResponseModel responseModel = parseWithGson(json, ValidateFeatureResponseModel.class);
                        if (responseModel != null) {
                            requestsCacheHelper.saveCallToCache(cacheJson.toString(), json);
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
     * Posts the purchase details to api/purchase/receipt. On a network failure the last response
     * stored for exactly the same platform, feature, receipt, currency and price is replayed.
     */
    public Single<UnlockFeatureResponseModel> unlockFeature(UnlockFeatureRequestModel unlockFeatureRequestModel) {
        return Single.create(emitter -> {
            JSONObject unlockFeatureJSON = new JSONObject();
            JSONObject cacheJson = new JSONObject();

            try {
                unlockFeatureJSON.put("platform", unlockFeatureRequestModel.platform);
                cacheJson.put("platform", unlockFeatureRequestModel.platform);
                unlockFeatureJSON.put("feature", unlockFeatureRequestModel.feature);
                cacheJson.put("feature", unlockFeatureRequestModel.feature);
                unlockFeatureJSON.put("receipt", unlockFeatureRequestModel.receipt);
                cacheJson.put("receipt", unlockFeatureRequestModel.receipt);
                unlockFeatureJSON.put("currency", unlockFeatureRequestModel.currency);
                cacheJson.put("currency", unlockFeatureRequestModel.currency);
                unlockFeatureJSON.put("price", unlockFeatureRequestModel.price);
                cacheJson.put("price", unlockFeatureRequestModel.price);
                // The URL is added only to the cache key and not to the body, so the body holds
                // just the five purchase fields.
                cacheJson.put("url", "https://api.service.example/" + "api/purchase" + "/receipt");
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }

            RequestBody body = RequestBody.create(JSON, unlockFeatureJSON.toString());
            Request request = new Request.Builder()
                    .url("https://api.service.example/" + "api/purchase" + "/receipt")
                    .post(body)
                    .tag("api/purchase" + "/receipt")
                    .build();

            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    RequestsCacheModel cachedResponse = requestsCacheHelper.getCachedRequest(cacheJson.toString());
                    UnlockFeatureResponseModel responseModel = null;
                    if (cachedResponse != null) {
                        responseModel = parseWithGson(cachedResponse.getResponse(), UnlockFeatureResponseModel.class);
                    }
                    if (responseModel != null)
                        emitter.onSuccess(responseModel);
                    else
                        emitter.onError(new NetworkException());
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String json = null;
                        if (response.body() != null) {
                            json = response.body().string();
                        }
                        UnlockFeatureResponseModel responseModel = parseWithGson(json, UnlockFeatureResponseModel.class);
                        if (responseModel != null) {
                            requestsCacheHelper.saveCallToCache(cacheJson.toString(), json);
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
     * GET with feature and code placed in the path. There is no cache fallback, so a transport
     * failure always gives NetworkException.
     */
    public Single<GenericResponseModel> redeemCode(String code, String feature) {
        return Single.create(emitter -> {
            String endpoint = "api/shooter" + "/redeem/feature/" + feature + "/code/" + code;
            String url = "https://api.service.example/" + endpoint;
            JSONObject cacheJson = new JSONObject();
            // Every redeem call shares this prefix as its tag, whatever the feature or code.
            Request request = new Request.Builder().url(url).tag("api/shooter" + "/redeem/feature/").build();
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    emitter.onError(new NetworkException());
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String json = null;
                        if (response.body() != null) {
                            json = response.body().string();
                        }
                        GenericResponseModel responseModel = parseWithGson(json, GenericResponseModel.class);
                        if (responseModel != null)
                            emitter.onSuccess(responseModel);
                        else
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
     * The privacy zone list is never cached, so it cannot be shown offline.
     */
    public Single<PrivacySettingsResponseModel> getPrivacySettings() {
        return Single.create(emitter -> {
            JSONObject jsonObject = new JSONObject();
            Request request = new Request.Builder().url("https://api.service.example/" + "api/shooter" + "/privacy/zone/list").tag("api/shooter" + "/privacy/zone/list").build();
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    emitter.onError(new NetworkException());
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String json = null;
                        if (response.body() != null) {
                            json = response.body().string();
                        }
                        PrivacySettingsResponseModel responseModel = parseWithGson(json, PrivacySettingsResponseModel.class);
                        if (responseModel != null)
                            emitter.onSuccess(responseModel);
                        else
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
     * Sets the account-level privacy type. As with the zone toggle, nothing is cached and a
     * network failure always gives NetworkException.
     */
    public Completable toggleAccountPrivacySettingsStatus(String type) {
        return Completable.create(emitter -> {
            String endpoint = "api/shooter" + "/privacy/account/type/" + type;
            // OkHttp rejects a PUT without a request body, so an empty JSON body is sent.
            RequestBody body = RequestBody.create(JSON, "");
            Request request = new Request.Builder().url("https://api.service.example/" + endpoint).put(body).tag(endpoint).build();
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    emitter.onError(new NetworkException());
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) {
                    if (response.isSuccessful()) {
                        // Completion depends only on the status code. The response body is never
                        // read.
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

    public Completable toggleTavPrivacySettingsStatus(Integer zoneId, String type) {
        return Completable.create(emitter -> {
            // zoneId and type are placed in the path. For example, zone 4 with type "t" gives
            // api/shooter/privacy/zone/4/type/t.
            String endpoint = "api/shooter" + "/privacy/zone/" + zoneId + "/type/" + type;
            RequestBody body = RequestBody.create(JSON, "");
            Request request = new Request.Builder().url("https://api.service.example/" + endpoint).put(body).tag(endpoint).build();
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    emitter.onError(new NetworkException());
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) {
                    if (response.isSuccessful()) {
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
     * Callback contract for registration: success, network failure, or a server-side registration
     * error.
     */
    public interface RegistrationCallback {
        void onResponse();

        void onNetworkError();

        void onError(RegistrationResponse.RegistrationError error);
    }

    /**
     * Callback contract for authentication. Success carries the AuthResponse, and errors carry its
     * AuthenticationError.
     */
    public interface AuthenticationCallback {
        void onResponse(AuthResponse authResponse);

        void onNetworkError();

        void onError(AuthResponse.AuthenticationError error);
    }

    /**
     * Generic callback that keeps auth failures apart from other errors. Every method receives the
     * Call, so the request can be identified.
     */
    public interface ResponseCallback<T> {
        void onResponse(Call call, T response);

        void onNetworkError(Call call);

        void onError(Call call);

        void onAuthError(Call call);
    }
}
