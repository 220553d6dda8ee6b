package eu.jalvirix.hiengage.beretta.network;
import android.net.Uri;

import androidx.annotation.NonNull;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import eu.jalvirix.hiengage.beretta.models.Clay;
import eu.jalvirix.hiengage.beretta.models.Shooter;
import eu.jalvirix.hiengage.beretta.models.ShootingSerieShot;
import eu.jalvirix.hiengage.beretta.models.Shot;
import eu.jalvirix.hiengage.beretta.models.ShotResultType;
import eu.jalvirix.hiengage.beretta.models.ShotTimeStatusType;
import eu.jalvirix.hiengage.beretta.models.ShotType;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.AuthException;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.CardAlreadyAssociatedException;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.GeneralException;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.InvalidSecurityCodeException;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.MissingDataException;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.NetworkException;
import eu.jalvirix.hiengage.beretta.storage.RequestsCacheHelper;
import eu.jalvirix.hiengage.beretta.storage.RequestsCacheModel;
import eu.jalvirix.hiengage.beretta.utils.GsonDateFormatAdapter;
import eu.jalvirix.hiengage.beretta.utils.LogUtils;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client for the club range REST endpoints. Two styles are offered: Rx methods report failures as
 * typed exceptions, and ResponseCallback methods report them as separate callback methods. Every
 * call uses OkHttp enqueue, so all results arrive on an OkHttp worker thread, not the caller's
 * thread.
 */
public class BerettaAPI {
    /**
     * Shared static formats use the default locale. The deserialize pattern matches a literal 'Z',
     * for example "2020-01-02T03:04:05.678Z".
     */
    public static SimpleDateFormat serialize_server_date_format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", Locale.getDefault());
    public static SimpleDateFormat deserialize_server_complete_date_format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
    /**
     * UTF-8 JSON media type used by every JSON request body.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private OkHttpClient httpClient;
    RequestsCacheHelper requestsCacheHelper;

    /**
     * Exactly one outcome method is expected per call, with the exception of the getAccountData
     * offline path, which can deliver both a cached result and a network error. All methods are
     * invoked on an OkHttp worker thread.
     */
    public interface ResponseCallback<T> {
        void onResponse(Call call, T response);
        void onError(Call call);
        void onNetworkError(Call call);
        void onAuthError(Call call);
    }

    public Single<PermissionResponseModel> getPermissions() {
        // The request is built and sent on each subscription, so resubscribing repeats the call.
        return Single.create(new SingleOnSubscribe<PermissionResponseModel>() {
            @Override
            public void subscribe(SingleEmitter<PermissionResponseModel> singleSubscriber) throws Exception {

                Uri permissionsUri = Uri.parse("https://api.clubrange.example/api/auth/getPermissions")
                        .buildUpon()
                        .build();

                String url = permissionsUri.toString();
                // The tag identifies the request on the OkHttp Call. Some methods tag with the
                // path and others with the full URL.
                Request request = new Request.Builder().tag("api/auth/getPermissions").url(url).build();

                httpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        singleSubscriber.onError(new NetworkException());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful()) {
                            String json = response.body().string();
                            PermissionResponseModel permissionResponse = parseWithGson(json, PermissionResponseModel.class);

                            // isSuccess() is a nullable Boolean, so null counts as failure. That
                            // case emits a plain Exception rather than one of the typed
                            // exceptions.
                            if (permissionResponse != null && (permissionResponse.isSuccess() !=null && permissionResponse.isSuccess())) {
                                singleSubscriber.onSuccess(permissionResponse);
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
     * API MANAGER: get AccountData
     * <p>
     * #
     * api/shooter/profile GET
     */
    public Single<AccountInfoModel> getAccountDataRxJava() {
        return Single.create(new SingleOnSubscribe<AccountInfoModel>() {
            @Override
            public void subscribe(SingleEmitter<AccountInfoModel> singleSubscriber) throws Exception {
                HttpUrl.Builder urlBuilder = HttpUrl.parse("https://api.clubrange.example/" + "api/shooter/profile").newBuilder();
                String url = urlBuilder.build().toString();
                // caching
                final JSONObject jsonCacheRequest = new JSONObject();
                try {
                    jsonCacheRequest.put("url", url);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Request request = new Request.Builder().url(url).get().tag("api/shooter/profile").build();
                httpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // get info from cache
                        RequestsCacheModel requestsCacheModel = requestsCacheHelper.getCachedRequest(jsonCacheRequest.toString());
                        if (requestsCacheModel != null) {
                            AccountInfoModel accountInfoModel = parseWithGson(requestsCacheModel.getResponse(), AccountInfoModel.class);
                            accountInfoModel.cached = true;
                            singleSubscriber.onSuccess(accountInfoModel);
                        } else {
                            singleSubscriber.onError(new NetworkException());
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful()) {
                            String json = response.body().string();
                            AccountInfoModel accountInfoModel = parseWithGson(json, AccountInfoModel.class);
                            // Only a reply with no error and a non-null response counts as success
                            // and is written to the cache.
                            if (accountInfoModel != null && accountInfoModel.error == null && accountInfoModel.response != null) {
                                // The raw reply text is stored, so the cached copy is parsed
                                // exactly like a live reply.
                                requestsCacheHelper.saveCallToCache(jsonCacheRequest.toString(), json);
                                singleSubscriber.onSuccess(accountInfoModel);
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
     * API MANAGER: get AccountData
     * <p>
     * #
     * api/shooter/profile GET
     */
    public void getAccountData(ResponseCallback<AccountInfoModel.Response> callback) {
        String url = "https://api.clubrange.example/api/shooter/profile";
        // caching
        final JSONObject jsonCacheRequest = new JSONObject();
        try {
            jsonCacheRequest.put("url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request request = new Request.Builder().url(url).tag("api/shooter/profile").build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // With no callback, a failure is dropped without touching the cache.
                if (callback != null) {
                    // get info from cache
                    RequestsCacheModel requestsCacheModel = requestsCacheHelper.getCachedRequest(jsonCacheRequest.toString());
                    if (requestsCacheModel != null) {
                        AccountInfoModel accountInfoModel = parseWithGson(requestsCacheModel.getResponse(), AccountInfoModel.class);
                        // A cached entry without a response part delivers nothing here, only the
                        // network error below.
                        if(accountInfoModel != null && accountInfoModel.getResponse() != null){
                            callback.onResponse(call, accountInfoModel.getResponse());
                        }
                    }
                    // This runs even when cached data was just delivered, so a caller can get
                    // onResponse followed by onNetworkError for the same call and must handle
                    // both.
                    callback.onNetworkError(call);
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (response.isSuccessful()) {
                    String json = response.body().string();
                    AccountInfoModel accountInfoModel = parseWithGson(json, AccountInfoModel.class);
                    // A successful HTTP reply without a user invokes no callback method at all,
                    // and nothing is cached.
                    if (accountInfoModel != null && accountInfoModel.getResponse() != null
                            && accountInfoModel.getResponse().getUser() != null) {
                        // Only replies that passed the check above are cached, so a later offline
                        // fallback never replays an error payload.
                        requestsCacheHelper.saveCallToCache(jsonCacheRequest.toString(), json);
                        if (callback != null) {
                            callback.onResponse(call, accountInfoModel.getResponse());
                        }
                    }
                } else if (response.code() == 401) {
                    if(callback != null) {
                        callback.onAuthError(call);
                    }
                } else if (callback != null) {
                    callback.onError(call);
                }
            }
        });
    }

    /**
     * API MANAGER: post change user password
     * <p>
     * #
     * api/shooter/password POST
     *
     * @param oldPassword old user password
     * @param newPassword new user password
     */
    public void changeUserPassword(String oldPassword, String newPassword, ResponseCallback<Boolean> callback) {
        JSONObject jsonRequestBody = new JSONObject();
        try {
            jsonRequestBody.put("old_password", oldPassword);
            jsonRequestBody.put("password", newPassword);
            // The new password is sent both as password and confirmPassword, so the confirmation
            // the server expects always matches.
            jsonRequestBody.put("confirmPassword", newPassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(JSON, jsonRequestBody.toString());
        Request request = new Request.Builder()
                .url("https://api.clubrange.example/api/shooter/password").post(requestBody).tag("api/shooter/password").build();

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
                    String json = response.body().string();
                    // Parsed as a generic success/error envelope. A parse result of null falls
                    // through to onError.
                    GenericResponseModel passwordResponseModel = parseWithGson(json, GenericResponseModel.class);
                    if (callback != null) {
                        if (passwordResponseModel != null && passwordResponseModel.isSuccess() !=null && passwordResponseModel.isSuccess()) {
                            callback.onResponse(call, passwordResponseModel.isSuccess());
                        } else if (passwordResponseModel != null && passwordResponseModel.getError() != null
                                && passwordResponseModel.getError().equals(GenericResponseModel.ResponseError.USER_NOT_FOUND.getMessage())) {
                            callback.onResponse(call, false);
                        } else {
                            callback.onError(call);
                        }
                    }
                } else if (response.code() == 401) {
                    if(callback != null) {
                        callback.onAuthError(call);
                    }
                } else if (callback != null) {
                    callback.onError(call);
                }
            }
        });
    }



// deletes the profile image of user
    public void removeUserProfileImage(ResponseCallback<Boolean> callback) {
        // Removing the image is a multipart POST with remove_image=true to the same profile
        // endpoint that uploads a new image.
        RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("remove_image", "true")
                .build();

        String url = "https://api.clubrange.example/api/shooter/profile";
        Request request = new Request.Builder().url(url)
                .post(requestBody).tag(url).build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onNetworkError(call);
                }
                // Logged after the callback, so logging does not delay the caller's result.
                LogUtils.LOGD("IMAGE", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String json = response.body().string();
                    GenericResponseModel passwordResponseModel = parseWithGson(json, GenericResponseModel.class);
                    if (callback != null) {
                        if (passwordResponseModel != null && passwordResponseModel.isSuccess() !=null && passwordResponseModel.isSuccess()) {
                            callback.onResponse(call, passwordResponseModel.isSuccess());
                        } else {
                            callback.onError(call);
                        }
                    }
                } else if (response.code() == 401) {
                    if(callback != null) {
                        callback.onAuthError(call);
                    }
                } else if (callback != null) {
                    callback.onError(call);
                }
            }
        });
    }

    /**
     * API MANAGER: change user profile image
     * <p>
     * #
     * api/shooter/profile POST
     *
     */
    public void editUserProfileImage(String imageUrl, ResponseCallback<Boolean> callback) {
        LogUtils.LOGD("IMAGE", "URL: " + imageUrl);
        File photo = new File(imageUrl);
        // The media type comes only from the path suffix and is case-sensitive. For example,
        // "a.png" gives image/png, while "a.PNG" or "a.jpg" gives image/jpeg.
        MediaType photoMediaType = MediaType.parse(imageUrl.endsWith("png") ? "image/png" : "image/jpeg");

        RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("profile_image", photo.getName(), RequestBody.create(photoMediaType, photo))
                .build();

        String url = "https://api.clubrange.example/api/shooter/profile";
        Request request = new Request.Builder().url(url)
                .post(requestBody).tag(url).build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onNetworkError(call);
                }
                LogUtils.LOGD("IMAGE", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String json = response.body().string();
                    GenericResponseModel passwordResponseModel = parseWithGson(json, GenericResponseModel.class);
                    if (callback != null) {
                        if (passwordResponseModel != null && passwordResponseModel.isSuccess() !=null && passwordResponseModel.isSuccess()) {
                            callback.onResponse(call, passwordResponseModel.isSuccess());
                        } else {
                            callback.onError(call);
                        }
                    }
                } else if (response.code() == 401) {
                    if(callback != null) {
                        callback.onAuthError(call);
                    }
                } else if (callback != null) {
                    callback.onError(call);
                }
            }
        });
    }


    public void editUserData(Shooter user, ResponseCallback<Shooter> callback) {
        Gson gson;

        GsonBuilder gsonBuilder = new GsonBuilder();
        // Null fields go out as explicit JSON nulls. Only fields marked with @Expose are
        // serialized, and dates use the server formats declared above.
        gsonBuilder.serializeNulls();
        gson = gsonBuilder.registerTypeAdapter(Date.class, new GsonDateFormatAdapter(serialize_server_date_format,
                deserialize_server_complete_date_format))
                .excludeFieldsWithoutExposeAnnotation()
                .create();

        String jsonRequestBody = gson.toJson(user, Shooter.class);
        RequestBody requestBody = RequestBody.create(JSON, jsonRequestBody);

        Request request = new Request.Builder().url("https://api.clubrange.example/api/shooter/profile").post(requestBody).
                tag("https://api.clubrange.example/api/shooter/profile").build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                if (callback != null) {
                    callback.onNetworkError(call);
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (response.isSuccessful()) {
                    // A missing body is passed on as null rather than dereferenced.
                    String json = response.body() != null ? response.body().string() : null;
                    GenericResponseModel passwordResponseModel = parseWithGson(json, GenericResponseModel.class);

                    if (callback != null) {
                        if (passwordResponseModel != null && passwordResponseModel.isSuccess() !=null && passwordResponseModel.isSuccess()) {
                            // On success the caller gets back the same Shooter object that was
                            // sent, not a copy parsed from the server's reply.
                            callback.onResponse(call, user);
                        } else {
                            callback.onError(call);
                        }
                    }
                } else if (response.code() == 401) {
                    if(callback != null) {
                        callback.onAuthError(call);
                    }
                } else if (callback != null) {
                    callback.onError(call);
                }
            }
        });
    }

    public void editShot(ShootingSerieShot shot, ResponseCallback<Boolean> callback) {
        JSONObject jsonRequestBody = new JSONObject();
        try {
            // shot_id is always sent, as the string form of the id.
            jsonRequestBody.put("shot_id", String.valueOf(shot.getId()));
            // Status and type are left out of the body when they are null or DEFAULT. Both
            // validity flags are always sent.
            if (shot.getStatusEnum() != null && shot.getStatusEnum() != ShotResultType.DEFAULT) {
                jsonRequestBody.put("status", shot.getStatusEnum().getName());
            }
            if (shot.getShotType() != null && shot.getShotType().getShotTypeEnum() != ShotType.DEFAULT) {
                jsonRequestBody.put("type", shot.getShotType().getShotTypeEnum().getName());
            }
            // The flag is true only for OK. Any other status, or null, sends false.
            jsonRequestBody.put("first_shot_validity", shot.getFirstShotStatusEnum() == ShotTimeStatusType.OK);
            jsonRequestBody.put("second_shot_validity", shot.getSecondShotStatusEnum() == ShotTimeStatusType.OK);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(JSON, jsonRequestBody.toString());
        Request request = new Request.Builder()
                .url("https://api.clubrange.example/api/shooter/shot/update").post(requestBody)
                .tag("https://api.clubrange.example/api/shooter/shot/update").build();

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
                    String json = response.body().string();
                    GenericResponseModel passwordResponseModel = parseWithGson(json, GenericResponseModel.class);
                    if (callback != null) {
                        if (passwordResponseModel != null && passwordResponseModel.isSuccess() !=null && passwordResponseModel.isSuccess()) {
                            callback.onResponse(call, passwordResponseModel.isSuccess());
                        } else {
                            callback.onError(call);
                        }
                    }
                } else if (response.code() == 401) {
                    if(callback != null) {
                        callback.onAuthError(call);
                    }
                } else if (callback != null) {
                    callback.onError(call);
                }
            }
        });
    }

    public void editShot(Clay clay, ResponseCallback<Boolean> callback) {
        JSONObject jsonRequestBody = new JSONObject();
        try {
            // The id goes out as its string form, for example 42 becomes "42".
            jsonRequestBody.put("shot_id", String.valueOf(clay.getId()));
            if (clay.getClayResult() != null && clay.getClayResult() != ShotResultType.DEFAULT) {
                jsonRequestBody.put("status", clay.getClayResult().getName());
            }
            if (clay.getDirection() != null && clay.getDirection() != ShotType.DEFAULT) {
                jsonRequestBody.put("type", clay.getDirection().getName());
            }
            // Unlike status and type, attempt_type is always sent and has no null or DEFAULT
            // check.
            jsonRequestBody.put("attempt_type", clay.getAttempt().getAttemptType().getName());
            // Index 1 feeds first_shot_validity and index 2 feeds second_shot_validity. Only
            // Reliability.OK gives true.
            jsonRequestBody.put("first_shot_validity", clay.getShot(1).getReliability() == Shot.Reliability.OK);
            jsonRequestBody.put("second_shot_validity", clay.getShot(2).getReliability() == Shot.Reliability.OK);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(JSON, jsonRequestBody.toString());
        Request request = new Request.Builder()
                .url("https://api.clubrange.example/api/shooter/shot/update").post(requestBody)
                .tag("https://api.clubrange.example/api/shooter/shot/update").build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                if (callback != null) {
                    callback.onNetworkError(call);
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (response.isSuccessful()) {
                    String json = response.body() != null ? response.body().string() : null;
                    GenericResponseModel passwordResponseModel = parseWithGson(json, GenericResponseModel.class);

                    if (callback != null) {
                        if (passwordResponseModel != null && passwordResponseModel.isSuccess() !=null && passwordResponseModel.isSuccess()) {
                            callback.onResponse(call, passwordResponseModel.isSuccess());
                        } else {
                            callback.onError(call);
                        }
                    }
                } else if (response.code() == 401) {
                    if(callback != null) {
                        callback.onAuthError(call);
                    }
                } else if (callback != null) {
                    callback.onError(call);
                }
            }
        });
    }

    public Completable addNewTag(final String nfcCode, final String securityCode, final Long shootingZoneID) {
        // Nothing is sent until subscription, and each new subscription sends the request again.
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {

                JSONObject jsonRequestBody = new JSONObject();
                try {
                    jsonRequestBody.put("nfc_code", nfcCode);
                    jsonRequestBody.put("security_code", securityCode);
                    // A null zone id makes JSONObject.put drop the key, so the field is absent
                    // from the body rather than sent as null.
                    jsonRequestBody.put("shooting_zone_id", shootingZoneID);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                RequestBody requestBody = RequestBody.create(JSON, jsonRequestBody.toString());
                Request request = new Request.Builder()
                        .url("https://api.clubrange.example/api/shooter/utility/addNewTag").post(requestBody)
                        .tag("https://api.clubrange.example/api/shooter/utility/addNewTag").build();

                httpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Any transport failure becomes a NetworkException, whatever the
                        // underlying IOException was.
                        emitter.onError(new NetworkException());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful()) {
                            String json = response.body().string();
                            GenericResponseModel addNewTagResponse = parseWithGson(json, GenericResponseModel.class);
                            // A reply whose success flag is missing falls through to
                            // GeneralException, the same as an unparseable body.
                            if (addNewTagResponse != null && addNewTagResponse.isSuccess() != null)
                                if (addNewTagResponse.isSuccess()) {
                                    emitter.onComplete();
                                } else {
                                    // Known server error codes map to typed exceptions so the UI
                                    // can react to each one. Any other code becomes
                                    // GeneralException.
                                    if ("missing_data".equals(addNewTagResponse.getError()))
                                        emitter.onError(new MissingDataException());
                                    else if ("invalid_security_code".equals(addNewTagResponse.getError()))
                                        emitter.onError(new InvalidSecurityCodeException());
                                    else if ("card_already_associated".equals(addNewTagResponse.getError()))
                                        emitter.onError(new CardAlreadyAssociatedException());
                                    else
                                        emitter.onError(new GeneralException());
                                }
                            else
                                emitter.onError(new GeneralException());
                        } else if (response.code() == 401) {
                            // An HTTP 401 maps to AuthException before the generic fallback.
                            emitter.onError(new AuthException());
                        } else {
                            emitter.onError(new GeneralException());
                        }
                    }
                });
            }
        });

    }

}
