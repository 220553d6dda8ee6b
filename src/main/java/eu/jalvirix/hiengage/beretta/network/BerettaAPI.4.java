package eu.jalvirix.hiengage.beretta.network;
import android.net.Uri;

import eu.jalvirix.hiengage.beretta.auth.AuthResponse;
import eu.jalvirix.hiengage.beretta.models.CompetitionType;
import eu.jalvirix.hiengage.beretta.models.RepetitionType;
import eu.jalvirix.hiengage.beretta.models.SpecialtyType;
import eu.jalvirix.hiengage.beretta.models.TimeType;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.AuthException;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.GeneralException;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.NetworkException;
import eu.jalvirix.hiengage.beretta.storage.RequestsCacheHelper;
import eu.jalvirix.hiengage.beretta.storage.RequestsCacheModel;
import eu.jalvirix.hiengage.beretta.utils.ActivityFilter;
import eu.jalvirix.hiengage.beretta.utils.LogUtils;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import java.io.IOException;
import java.util.List;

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
 * The BerettaAPI is a class used to fetch data from the server.
 */
public class BerettaAPI {

    /**
     * Both fields are dereferenced by every request method and must be set before any call is
     * made.
     */
    private OkHttpClient httpClient;
    RequestsCacheHelper requestsCacheHelper;

    /**
     * Exactly one outcome is reported per path, except after a cache hit on a transport failure.
     * onResponse receives valid data. onError covers non-2xx codes other than 401 and bodies
     * failing validation. onNetworkError covers transport failures. onAuthError covers HTTP 401.
     */
    public interface ResponseCallback<T> {
        void onResponse(Call call, T response);
        void onError(Call call);
        void onNetworkError(Call call);
        void onAuthError(Call call);
    }

    /**
     * Every POST body is sent with this content type.
     */
    private static final MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");


    public Single<SpecialtyPAResponseModel> getSpecialtyPADataRxJava(final String trainedId,
                                                                     final ActivityFilter filter, final Integer specialtyId) {

        // Nothing is sent until subscription, and each new subscription sends a fresh request. The
        // emitter fires on OkHttp's background thread, so UI subscribers need to switch threads.
        return Single.create(new SingleOnSubscribe<SpecialtyPAResponseModel>() {
            @Override
            public void subscribe(final SingleEmitter<SpecialtyPAResponseModel> singleSubscriber) throws Exception {
                String url = "api/shooter/performanceAssistant/specialty";

                if (trainedId != null) {
                    url = "api/trainer/performanceAssistant/specialty";
                }

                // filter and its competition type must be non-null. This is read before the
                // DEFAULT check, so a null throws even when the type would not be sent.
                String competitionTypeName = filter.getCompetitionType().getName();
                JSONObject jsonRequest = new JSONObject();
                final JSONObject jsonUrl = new JSONObject();

                try {

                    if (trainedId != null) {
                        jsonRequest.put("user_id", trainedId);
                        jsonUrl.put("user_id", trainedId);
                    }

                    jsonRequest.put("id", specialtyId);
                    // The cache key records this as "specialtyId" while the request body sends
                    // "id". Renaming either one orphans existing cache entries or changes the
                    // server contract.
                    jsonUrl.put("specialtyId", specialtyId);

                    if (filter.getCompetitionType() != CompetitionType.DEFAULT) {
                        jsonRequest.put("competition", competitionTypeName);
                        jsonUrl.put("competition", competitionTypeName);
                    }

                    if (filter.getRepetitionType() != RepetitionType.DEFAULT) {
                        jsonRequest.put("repetitions", filter.getRepetitionType().getBoolean());
                        jsonUrl.put("repetitions", filter.getRepetitionType().getBoolean());
                    }

                    // A piattelli-count filter sends "limit", a temporal filter sends "from"/"to",
                    // and any other time type sends neither.
                    if (filter.getTimeType().getType() == TimeType.Type.NUM_PIATTELLI) {
                        int numPiattelli = filter.getTimeType().getNumPiattelli();
                        jsonRequest.put("limit", numPiattelli);
                        jsonUrl.put("limit", numPiattelli);
                    }
                    else if (filter.getTimeType().getType() == TimeType.Type.TEMPORAL) {
                        jsonRequest.put("from", filter.getTimeType().getFormattedStartDate());
                        jsonRequest.put("to", filter.getTimeType().getFormattedEndDate());
                        jsonUrl.put("from", filter.getTimeType().getFormattedStartDate());
                        jsonUrl.put("to", filter.getTimeType().getFormattedEndDate());
                    }

                    jsonUrl.put("url", "https://beta.service.example/" + url);

                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                RequestBody body = RequestBody.create(JSON, jsonRequest.toString());
                final Request request = new Request.Builder()
                        .url("https://beta.service.example/" + url)
                        .post(body)
                        .tag(url)
                        .build();

                httpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // The cache key is the string form of jsonUrl, which holds the request
                        // fields plus the full endpoint URL. Android's JSONObject keeps insertion
                        // order, so the key only matches when the fields are put in the same order
                        // as when it was saved.
                        RequestsCacheModel requestsCacheModel = requestsCacheHelper.getCachedRequest(jsonUrl.toString());
                        if (requestsCacheModel != null) {
                            SpecialtyPAResponseModel responseModel = parseWithGson(requestsCacheModel.getResponse(), SpecialtyPAResponseModel.class);
                            // Only the cache path sets this flag, so subscribers can tell stale
                            // data from a live response.
                            responseModel.cached = true;

                            singleSubscriber.onSuccess(responseModel);
                        } else {
                            singleSubscriber.onError(new NetworkException());
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful()) {
                            // The body can be read only once, so it is kept as a string for both
                            // parsing and caching.
                            String body = response.body().string();
                            SpecialtyPAResponseModel responseModel = parseWithGson(body, SpecialtyPAResponseModel.class);
                            if (responseModel == null ||  responseModel.getResponse() == null || responseModel.getError() != null) {
                                singleSubscriber.onError(new NetworkException());
                            } else {
                                // Save request to cache
                                requestsCacheHelper.saveCallToCache(jsonUrl.toString(), body);
                                singleSubscriber.onSuccess(responseModel);
                            }
                        } else {
                            // A 401 is reported separately so callers can refresh credentials. Any
                            // other non-2xx code is a general error.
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

    // Get the Requested specialty configurations values for Performance Assistant
    public Single<PASpecialtyConfigResponseModel> getSpecialtyConfigsPADataRxJava(final String trainedId,
                                                                     final ActivityFilter filter, final Integer specialtyId) {

        // Same request shape and cache handling as the specialty call, with the configurations
        // path.
        return Single.create(emitter -> {
            String url = "api/shooter/performanceAssistant/specialty/configurations";

            if (trainedId != null) {
                url = "api/trainer/performanceAssistant/specialty/configurations";
            }

            String competitionTypeName = filter.getCompetitionType().getName();
            JSONObject jsonRequest = new JSONObject();
            final JSONObject jsonUrl = new JSONObject();

            try {

                if (trainedId != null) {
                    jsonRequest.put("user_id", trainedId);
                    jsonUrl.put("user_id", trainedId);
                }

                jsonRequest.put("id", specialtyId);
                jsonUrl.put("specialtyId", specialtyId);

                if (filter.getCompetitionType() != CompetitionType.DEFAULT) {
                    jsonRequest.put("competition", competitionTypeName);
                    jsonUrl.put("competition", competitionTypeName);
                }

                if (filter.getRepetitionType() != RepetitionType.DEFAULT) {
                    jsonRequest.put("repetitions", filter.getRepetitionType().getBoolean());
                    jsonUrl.put("repetitions", filter.getRepetitionType().getBoolean());
                }

                if (filter.getTimeType().getType() == TimeType.Type.NUM_PIATTELLI) {
                    int numPiattelli = filter.getTimeType().getNumPiattelli();
                    jsonRequest.put("limit", numPiattelli);
                    jsonUrl.put("limit", numPiattelli);
                }
                else if (filter.getTimeType().getType() == TimeType.Type.TEMPORAL) {
                    jsonRequest.put("from", filter.getTimeType().getFormattedStartDate());
                    jsonRequest.put("to", filter.getTimeType().getFormattedEndDate());
                    jsonUrl.put("from", filter.getTimeType().getFormattedStartDate());
                    jsonUrl.put("to", filter.getTimeType().getFormattedEndDate());
                }
                // This flag is also part of the cache key, keeping these entries apart from
                // requests without it.
                jsonRequest.put("retrieveEmptyConfiguration", true);
                jsonUrl.put("retrieveEmptyConfiguration", true);

                jsonUrl.put("url", "https://beta.service.example/" + url);

            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            RequestBody body = RequestBody.create(JSON, jsonRequest.toString());
            final Request request = new Request.Builder()
                    .url("https://beta.service.example/" + url)
                    .post(body)
                    .tag(url)
                    .build();

            httpClient.newCall(request).enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {

                    RequestsCacheModel requestsCacheModel = requestsCacheHelper.getCachedRequest(jsonUrl.toString());
                    if (requestsCacheModel != null) {
                        // The cached body is parsed again and emitted without re-checking its
                        // error field.
                        emitter.onSuccess(parseWithGson(requestsCacheModel.getResponse(), PASpecialtyConfigResponseModel.class));
                    } else {
                        emitter.onError(new NetworkException());
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String body = response.body().string();
                        PASpecialtyConfigResponseModel responseModel = parseWithGson(body, PASpecialtyConfigResponseModel.class);
                        if (responseModel == null || responseModel.getResponse() == null || responseModel.getError() != null) {
                            emitter.onError(new NetworkException());
                        } else {
                            // Save request to cache
                            requestsCacheHelper.saveCallToCache(jsonUrl.toString(), body);
                            emitter.onSuccess(responseModel);
                        }
                    } else {
                        if (response.code() == 401) {
                            emitter.onError(new AuthException());
                        } else {
                            emitter.onError(new GeneralException());
                        }
                    }
                }
            });
        });
    }

    /**
     * Callback variant. A null callback still sends the request and caches a valid response, but
     * reports nothing.
     */
    public void getDailyDataWithRepetitions(final String trainedId,
                                            final ActivityFilter filter, final String date,
                                            final ResponseCallback<DailyResponseModel> callback) {

        // Every request in this class is tagged with its relative path, so this string is the tag
        // of the permissions calls below. It runs before the new request is enqueued.
        cancelPreviousCallExcludingTag("api/auth/getPermissions");
        String url = "api/shooter/data/dayWithRepetitions";

        if (trainedId != null) {
            url = "api/trainer/data/dayWithRepetitions";
        }

        String competitionTypeName = filter.getCompetitionType().getName();

        JSONObject jsonRequest = new JSONObject();
        final JSONObject jsonUrl = new JSONObject();

        try {
            // The date is sent as given, with no format check. It is part of the cache key, so
            // each day is cached separately.
            jsonRequest.put("date", date);
            jsonUrl.put("date", date);

            if (trainedId != null) {
                jsonRequest.put("user_id", trainedId);
                jsonUrl.put("user_id", trainedId);
            }

            if (filter.getCompetitionType() != CompetitionType.DEFAULT) {
                jsonRequest.put("competition", competitionTypeName);
                jsonUrl.put("competition", competitionTypeName);
            }

            if (filter.getRepetitionType() != RepetitionType.DEFAULT) {
                jsonRequest.put("repetitions", filter.getRepetitionType().getBoolean());
                jsonUrl.put("repetitions", filter.getRepetitionType().getBoolean());
            }

            if (filter.getSpecialtyType() != SpecialtyType.DEFAULT) {
                jsonRequest.put("discipline", filter.getSpecialtyType().getName());
                jsonUrl.put("discipline", filter.getSpecialtyType().getName());
            }

            // Included in the cache key too, so it stays consistent with what was actually
            // requested.
            jsonRequest.put("skeetModesAndRepetitionsAllowed", true);
            jsonUrl.put("skeetModesAndRepetitionsAllowed", true);

            jsonUrl.put("url", "https://beta.service.example/" + url);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        RequestBody body = RequestBody.create(JSON, jsonRequest.toString());
        Request request = new Request.Builder()
                .url("https://beta.service.example/" + url).tag(url)
                .post(body)
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                if (callback != null) {
                    RequestsCacheModel requestsCacheModel = requestsCacheHelper.getCachedRequest(jsonUrl.toString());
                    if (requestsCacheModel != null) {
                        DailyResponseModel responseModel = parseWithGson(requestsCacheModel.getResponse(), DailyResponseModel.class);
                        callback.onResponse(call, responseModel);
                    }
                    // When a cached copy exists, the callback gets onResponse with the cached data
                    // and then onNetworkError as well, so callers must handle both arriving for
                    // one request.
                    callback.onNetworkError(call);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String body = response.body().string();
                    DailyResponseModel responseModel = parseWithGson(body, DailyResponseModel.class);
                    if (callback != null) {
                        if (responseModel == null || responseModel.getResponse() == null || responseModel.getError() != null) {
                            callback.onError(call);
                        } else {
                            // Save request to cache
                            requestsCacheHelper.saveCallToCache(jsonUrl.toString(), body);
                            callback.onResponse(call, responseModel);
                        }
                    }
                } else {
                    if(response.code() == 401) {
                        if (callback != null) { callback.onAuthError(call); }
                    } else {
                        if (callback != null) { callback.onError(call); }
                    }
                }
            }
        });
    }

    /**
     * Activity summary for the shooter or, when trainedId is non-empty, for the trained user.
     */
    public Single<ActivityResponseModel> getActivityData(final String trainedId,
                                                         final ActivityFilter filter) {

        return Single.create(emitter -> {
            String competitionTypeName = filter.getCompetitionType().getName();
            JSONObject jsonRequest = new JSONObject();

            String url = "api/shooter/performanceAssistant";

            if (trainedId != null) {
                url = "api/trainer/performanceAssistant";
            }

            final JSONObject jsonUrl = new JSONObject();
            try {

                // An empty trainedId still selects the trainer URL above but leaves user_id out of
                // both the body and the cache key.
                if (trainedId != null && !trainedId.equals("")) {
                    jsonRequest.put("user_id", trainedId);
                    jsonUrl.put("user_id", trainedId);
                }

                if (filter.getCompetitionType() != CompetitionType.DEFAULT) {
                    jsonRequest.put("competition", competitionTypeName);
                    jsonUrl.put("competition", competitionTypeName);
                }

                if (filter.getRepetitionType() != RepetitionType.DEFAULT) {
                    jsonRequest.put("repetitions", filter.getRepetitionType().getBoolean());
                    jsonUrl.put("repetitions", filter.getRepetitionType().getBoolean());
                }

                if (filter.getTimeType().getType() == TimeType.Type.NUM_PIATTELLI) {
                    int numPiattelli = filter.getTimeType().getNumPiattelli();
                    jsonRequest.put("limit", numPiattelli);
                    jsonUrl.put("limit", numPiattelli);
                }
                else if (filter.getTimeType().getType() == TimeType.Type.TEMPORAL) {
                    jsonRequest.put("from", filter.getTimeType().getFormattedStartDate());
                    jsonRequest.put("to", filter.getTimeType().getFormattedEndDate());
                    jsonUrl.put("from", filter.getTimeType().getFormattedStartDate());
                    jsonUrl.put("to", filter.getTimeType().getFormattedEndDate());
                }

                jsonRequest.put("skeetModesAndRepetitionsAllowed", true);
                jsonUrl.put("skeetModesAndRepetitionsAllowed", true);

                jsonUrl.put("url", "https://beta.service.example/" + url);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            RequestBody body = RequestBody.create(JSON, jsonRequest.toString());
            final Request request = new Request.Builder()
                    .url("https://beta.service.example/" + url)
                    .post(body)
                    .tag(url)
                    .build();

            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    RequestsCacheModel requestsCacheModel = requestsCacheHelper.getCachedRequest(jsonUrl.toString());
                    if (requestsCacheModel != null) {
                        emitter.onSuccess(parseWithGson(requestsCacheModel.getResponse(), ActivityResponseModel.class));
                    } else {
                        emitter.onError(new NetworkException());
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String body = response.body().string();
                        ActivityResponseModel responseModel = parseWithGson(body, ActivityResponseModel.class);
                        // Unlike the other endpoints, a missing response payload is accepted here.
                        // Only a null parse or an error field is rejected.
                        if (responseModel == null || responseModel.getError() != null) {
                            emitter.onError(new NetworkException());
                        } else {
                            // Save request to cache
                            requestsCacheHelper.saveCallToCache(jsonUrl.toString(), body);
                            emitter.onSuccess(responseModel);
                        }
                    } else {
                        if (response.code() == 401) {
                            emitter.onError(new AuthException());
                        } else {
                            emitter.onError(new GeneralException());
                        }
                    }
                }
            });

        });

    }

    /**
     * Blocking call, so it must not run on the Android main thread. It returns null on any non-2xx
     * status. An IOException is logged and rethrown to the caller.
     */
    public AuthResponse refreshToken(String token) throws IOException {
        final String url = "api/auth/refreshToken";
        Uri.Builder parseUri = Uri.parse("https://beta.service.example/" + url).buildUpon();
        parseUri.appendQueryParameter("refreshToken", token);
        String buildUrl = parseUri.build().toString();

        try {
            // Sent as a GET with the refresh token in the query string.
            Response response = httpClient.newCall(new Request.Builder().tag(url).url(buildUrl).build()).execute();
            if (response.isSuccessful()) {
                AuthResponse authResponse = parseWithGson(response.body().string(), AuthResponse.class);
                LogUtils.LOGD("xlogger","refresh token received");
                return authResponse;
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        return null;
    }

    public void getTeamTrainerList(int page,
                                   final ResponseCallback<List<TrainerListResponseModel.Trainer>> callback) {

        final String url = "api/shooter/team/trainer/list";
        Uri.Builder parseUri = Uri.parse("https://beta.service.example/" + url).buildUpon();
        parseUri.appendQueryParameter("page", String.valueOf(page));
        String buildUrl = parseUri.build().toString();

        final Request request = new Request.Builder().tag(url).url(buildUrl).build();
        final JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("url",buildUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    // For list calls the key holds only the full URL, page query included. Each
                    // page is therefore cached separately, e.g. page=2 and page=3 are distinct
                    // entries.
                    RequestsCacheModel requestsCacheModel = requestsCacheHelper.getCachedRequest(jsonObject.toString());
                    if (requestsCacheModel != null) {
                        TrainerListResponseModel responseModel = parseWithGson(requestsCacheModel.getResponse(), TrainerListResponseModel.class);
                        LogUtils.LOGD("Cache", "Call Failed, load from cache");
                        // The cached page is delivered only if it parses and has a payload.
                        // Otherwise only the network error is reported.
                        if (responseModel != null && responseModel.getResponse() != null) {
                            callback.onResponse(call, responseModel.getResponse().getTrainers());
                        }
                    }
                    // As in the daily call, a usable cached page is delivered through onResponse
                    // and onNetworkError still follows.
                    callback.onNetworkError(call);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String body = response.body().string();
                    TrainerListResponseModel responseModel = parseWithGson(body, TrainerListResponseModel.class);

                    if (callback != null) {
                        // A missing or false success flag counts as an error even with a 2xx
                        // status.
                        if (responseModel == null || responseModel.isSuccess() == null || !responseModel.isSuccess() || responseModel.getResponse() == null) {
                            callback.onError(call);
                        } else {
                            // Cache response
                            requestsCacheHelper.saveCallToCache(jsonObject.toString(),body);
                            callback.onResponse(call, responseModel.getResponse().getTrainers());
                        }
                    }
                } else {
                    if (response.code() == 401 ) {
                        if (callback != null) { callback.onAuthError(call); }
                    } else {
                        if (callback != null) { callback.onError(call); }
                    }
                }
            }
        });
    }

    /**
     * Single variant of the trained list. Unlike the callback variant below, it neither caches nor
     * reads the cache.
     */
    public Single<List<TrainedListResponseModel.TrainedShooter>> getTeamTrainedList(int page) {

        return Single.create(emitter -> {
            final String url = "api/trainer/trainedv2";
            Uri.Builder parseUri = Uri.parse("https://beta.service.example/" + url).buildUpon();
            parseUri.appendQueryParameter("page", String.valueOf(page));
            String buildUrl = parseUri.build().toString();

            final Request request = new Request.Builder().tag(url).url(buildUrl).build();
            final JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("url",buildUrl);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // This variant has no cache fallback and does not distinguish 401. Every
                    // failure surfaces as NetworkException.
                    emitter.onError(new NetworkException());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String body = response.body().string();
                        TrainedListResponseModel responseModel = parseWithGson(body, TrainedListResponseModel.class);

                        if (responseModel == null || responseModel.isSuccess() == null || !responseModel.isSuccess() || responseModel.getResponse() == null) {
                            emitter.onError(new NetworkException());
                        } else {
                            List<TrainedListResponseModel.TrainedShooter> trainedList = responseModel.getResponse().getShooters();
                            emitter.onSuccess(trainedList);
                        }
                    } else {
                        emitter.onError(new NetworkException());
                    }
                }
            });
        });
    }

    public void getTeamTrainedList(int page,
                                   final ResponseCallback<List<TrainedListResponseModel.TrainedShooter>> callback) {

        final String url = "api/trainer/trainedv2";
        Uri.Builder parseUri = Uri.parse("https://beta.service.example/" + url).buildUpon();
        parseUri.appendQueryParameter("page", String.valueOf(page));
        String buildUrl = parseUri.build().toString();

        final Request request = new Request.Builder().tag(url).url(buildUrl).build();
        final JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("url",buildUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    RequestsCacheModel requestsCacheModel = requestsCacheHelper.getCachedRequest(jsonObject.toString());
                    if (requestsCacheModel != null) {
                        TrainedListResponseModel responseModel = parseWithGson(requestsCacheModel.getResponse(), TrainedListResponseModel.class);
                        LogUtils.LOGD("Cache", "Call Failed, load from cache");
                        if (responseModel != null && responseModel.getResponse() != null) {
                            callback.onResponse(call, responseModel.getResponse().getShooters());
                        }
                    }
                    callback.onNetworkError(call);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String body = response.body().string();
                    TrainedListResponseModel responseModel = parseWithGson(body, TrainedListResponseModel.class);

                    if (callback != null) {
                        if (responseModel == null || responseModel.isSuccess() == null || !responseModel.isSuccess() || responseModel.getResponse() == null) {
                            callback.onError(call);
                        } else {
                            // Cache response
                            requestsCacheHelper.saveCallToCache(jsonObject.toString(),body);
                            callback.onResponse(call, responseModel.getResponse().getShooters());
                        }
                    }
                } else {
                    if (response.code() == 401 ) {
                        if (callback != null) { callback.onAuthError(call); }
                    } else {
                        if (callback != null) { callback.onError(call); }
                    }
                }
            }
        });
    }


    /**
     * Blocking call. Transport failure, non-2xx status, unparsable body and a false or missing
     * success flag all collapse into ConfigurationDownloadException.
     */
    public PermissionResponseModel getPermissionsSync() throws ConfigurationDownloadException {
        String url = "api/auth/getPermissions";
        Uri.Builder parseUri = Uri.parse("https://beta.service.example/" + url).buildUpon();
        String buildUrl = parseUri.build().toString();

        try {
            Response response = httpClient.newCall(new Request.Builder().tag(url).url(buildUrl).build()).execute();
            if (response.isSuccessful()) {
                PermissionResponseModel permissionResponseModel = parseWithGson(response.body().string(), PermissionResponseModel.class);
                // Both a missing and a false success flag fall through to the exception below.
                if (permissionResponseModel != null && permissionResponseModel.isSuccess() != null && permissionResponseModel.isSuccess()) {
                    return permissionResponseModel;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        throw new ConfigurationDownloadException();
    }

    /**
     * Permissions are never cached. A transport failure only reaches onNetworkError.
     */
    public void getPermissions(final ResponseCallback<PermissionResponseModel> callback) {
        String url = "api/auth/getPermissions";
        Uri.Builder parseUri = Uri.parse("https://beta.service.example/" + url).buildUpon();
        String buildUrl = parseUri.build().toString();

        httpClient.newCall(new Request.Builder().tag(url).url(buildUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) { callback.onNetworkError(call); }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String body = response.body().string();
                    PermissionResponseModel permissionResponseModel = parseWithGson(body, PermissionResponseModel.class);
                    if (permissionResponseModel == null || permissionResponseModel.isSuccess() == null || !permissionResponseModel.isSuccess()) {
                        if (callback != null) { callback.onError(call); }
                    } else {
                        if (callback != null) { callback.onResponse(call, permissionResponseModel); }
                    }
                } else {
                    if (response.code() == 401) {
                        if (callback != null) { callback.onAuthError(call); }
                    } else {
                        if (callback != null) { callback.onError(call); }
                    }
                }
            }
        });
    }
}
