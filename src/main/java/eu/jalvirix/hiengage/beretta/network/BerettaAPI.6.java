package eu.jalvirix.hiengage.beretta.network;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import eu.jalvirix.hiengage.beretta.models.Ammo;
import eu.jalvirix.hiengage.beretta.models.EquipmentType;
import eu.jalvirix.hiengage.beretta.models.Gilet;
import eu.jalvirix.hiengage.beretta.models.Glasses;
import eu.jalvirix.hiengage.beretta.models.HeadPhone;
import eu.jalvirix.hiengage.beretta.models.Shoes;
import eu.jalvirix.hiengage.beretta.models.ShootingEquipment;
import eu.jalvirix.hiengage.beretta.models.ShotGun;
import eu.jalvirix.hiengage.beretta.models.Wearable;
import eu.jalvirix.hiengage.beretta.storage.RequestsCacheHelper;
import eu.jalvirix.hiengage.beretta.storage.RequestsCacheModel;
import eu.jalvirix.hiengage.beretta.storelocator.StoreGsonModel;
import eu.jalvirix.hiengage.beretta.utils.GsonDateFormatAdapter;
import eu.jalvirix.hiengage.beretta.utils.LogUtils;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network component using OkHttp with callbacks.
 */
public class BerettaAPI {

    /**
     * Every POST body here is sent with this content type. The GET requests carry no body.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private OkHttpClient httpClient;

    /**
     * Date format used to serialize dates sent to the server.
     */
    public static SimpleDateFormat serialize_server_date_format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", Locale.getDefault());
    /**
     * Date format used to deserialize complete dates received from the server.
     */
    public static SimpleDateFormat deserialize_server_complete_date_format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());

    RequestsCacheHelper requestsCacheHelper;

    /**
     * Callers are told what happened by which method is called. onNetworkError means no HTTP
     * response arrived. onAuthError means HTTP 401. onError covers other non-2xx codes and bodies
     * whose success flag is missing or false, except where a method maps a known server error to
     * onResponse.
     */
    public interface ResponseCallback<T> {
        public void onAuthError(Call call);

        public void onResponse(Call call, T megaResponseObject);

        public void onError(Call call);

        public void onNetworkError(Call call);
    }

    /**
     * Sends a new Password to be changed, server side.
     * @param newPassword the new password
     * @param userToken token unique that identify the user
     * @param callback callback
     */
    public void resetPasswordPhone(final String newPassword, final String userToken, final ResponseCallback<Boolean> callback){

        // Build request json object and endpoint
        JSONObject request = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so a null password produces a body
            // with neither "password" nor "confirm". When present, both always carry the same
            // value.
            request.put("password", newPassword);
            request.put("confirm", newPassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // create api requests
        RequestBody body = RequestBody.create(JSON, request.toString());
        Request requestObject = new Request.Builder()
                .url("https://api.backend.example/api/forgot/reset/" + userToken)
                .post(body)
                .tag("https://api.backend.example/api/forgot/reset/" + userToken)
                .build();

        // Enqueue the request call
        Call call = httpClient.newCall(requestObject);
        // OkHttp runs these callbacks on its own worker thread, not the Android main thread, so
        // ResponseCallback implementations must pass any UI work back to the main thread
        // themselves.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onNetworkError(call);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // string() reads the whole body into memory and closes it, so it can be called
                    // only once per response.
                    String responseJson = response.body().string();
                    GenericResponseModel genericResponse = parseWithGson(responseJson, GenericResponseModel.class);
                    if (callback != null) {
                        // A missing or unparseable body, or a success flag that is absent or
                        // false, is reported as onError, never as onResponse(false).
                        if (genericResponse == null || genericResponse.isSuccess() == null || !genericResponse.isSuccess()) {
                            callback.onError(call);
                        } else {
                            callback.onResponse(call, genericResponse.isSuccess());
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

    /**
     * Confirms the code sent to the phone and returns the reset token, or null when the user is not found.
     * @param phone user phone number
     * @param confirmationCode user confirmation code
     * @param callback callback
     */
    public void sendForgotPasswordPhonCodeConfirm(final String phone, final String confirmationCode, final ResponseCallback<String> callback) {

        // Build request json object and endpoint
        JSONObject request = new JSONObject();
        try {
            request.put("mobile_phone_number", phone);
            request.put("confirmation_code", confirmationCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // create api requests
        RequestBody body = RequestBody.create(JSON, request.toString());
        Request requestObject = new Request.Builder()
                .url("https://api.backend.example/api/forgot/mobile/confirm")
                .post(body)
                .tag("https://api.backend.example/api/forgot/mobile/confirm")
                .build();

        // Enqueue the request call
        Call call = httpClient.newCall(requestObject);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onNetworkError(call);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String responseJson = response.body().string();
                    ForgotPasswordTokenResponseModel genericResponse = parseWithGson(responseJson, ForgotPasswordTokenResponseModel.class);
                    if (callback != null) {
                        // Only a body with success true delivers the token, passed on exactly as
                        // parsed, so it can be null if the body carries none.
                        if (genericResponse != null && genericResponse.isSuccess() != null && genericResponse.isSuccess()) {
                            callback.onResponse(call, genericResponse.getToken());
                        } else if (genericResponse != null && genericResponse.getError() != null && genericResponse.getError().equals(ForgotPasswordTokenResponseModel.ForgotPasswordError.USER_NOT_FOUND.getMessage())) {
                            // user not found is reported as a response with a null token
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

    /**
     * Start the password forget process due user phone number
     * @param phone valid phone number
     * @param callback callBack triggered with true when the request is sent correctly to the server
     */
    public void sendForgotPasswordPhoneRequest(final String phone, final ResponseCallback<Boolean> callback) {
        // Build request json object and endpoint
        JSONObject request = new JSONObject();
        try {
            // The number is sent exactly as given; nothing here checks or normalises its format.
            request.put("mobile_phone_number", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // create api requests
        RequestBody body = RequestBody.create(JSON, request.toString());
        Request requestObject = new Request.Builder()
                .url("https://api.backend.example/api/forgot/mobile")
                .post(body)
                .tag("https://api.backend.example/api/forgot/mobile")
                .build();

        // Enqueue the request call
        Call call = httpClient.newCall(requestObject);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onNetworkError(call);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String responseJson = response.body().string();
                    GenericResponseModel genericResponse = parseWithGson(responseJson, GenericResponseModel.class);
                    if (callback != null) {
                        if (genericResponse == null || genericResponse.isSuccess() == null || !genericResponse.isSuccess()) {
                            // An unknown phone number is not an error here: the callback gets
                            // onResponse(false), while true means the request was accepted. The
                            // message compared comes from ForgotPasswordTokenResponseModel, even
                            // though the body is parsed as GenericResponseModel.
                            if (genericResponse != null && genericResponse.getError() != null && genericResponse.getError().equals(ForgotPasswordTokenResponseModel.ForgotPasswordError.USER_NOT_FOUND.getMessage())) {
                                callback.onResponse(call, false);
                            } else {
                                callback.onError(call);
                            }
                        } else {
                            callback.onResponse(call, genericResponse.isSuccess());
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

    /**
     * Start the password forget process due user email
     * @param email valid email used during the signup process
     * @param callback callBack triggered with true when the request is sent correctly to the server
     */
    public void sendForgotPasswordEmailRequest(final String email, final ResponseCallback<Boolean> callback) {
        // Build request json object and endpoint
        JSONObject request = new JSONObject();
        try {
            request.put("email", email);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // create api requests
        RequestBody body = RequestBody.create(JSON, request.toString());
        Request requestObject = new Request.Builder()
                .url("https://api.backend.example/api/forgot")
                .post(body)
                .tag("https://api.backend.example/api/forgot")
                .build();

        // Enqueue the request call
        Call call = httpClient.newCall(requestObject);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onNetworkError(call);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String responseJson = response.body().string();
                    GenericResponseModel genericResponse = parseWithGson(responseJson, GenericResponseModel.class);
                    if (callback != null) {
                        if (genericResponse == null || genericResponse.isSuccess() == null || !genericResponse.isSuccess()) {
                            // As with the phone request, an unknown email ends in
                            // onResponse(false) instead of onError.
                            if (genericResponse != null && genericResponse.getError() != null && genericResponse.getError().equals(ForgotPasswordTokenResponseModel.ForgotPasswordError.USER_NOT_FOUND.getMessage())) {
                                callback.onResponse(call, false);
                            } else {
                                callback.onError(call);
                            }
                        } else {
                            callback.onResponse(call, genericResponse.isSuccess());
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

    /**
     * Restores a shot
     */
    public void restoreShot(Integer shotId, boolean status, boolean type, boolean firstShotValidity, boolean secondShotValidity, final ResponseCallback<Boolean> callback) {

        // Build reset shot json object and endpoint
        JSONObject resetShotJson = new JSONObject();
        try {
            // The id goes out as a JSON string, not a number, while the four flags go out as JSON
            // booleans.
            resetShotJson.put("shot_id", String.valueOf(shotId));
            resetShotJson.put("status", status);
            resetShotJson.put("type", type);
            resetShotJson.put("first_shot_validity", firstShotValidity);
            resetShotJson.put("second_shot_validity", secondShotValidity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // create api requests
        RequestBody body = RequestBody.create(JSON, resetShotJson.toString());
        Request requestObject = new Request.Builder().url("https://api.backend.example/api/shooter/shot/reset").post(body).tag("https://api.backend.example/api/shooter/shot/reset").build();

        // Enqueue the request call
        Call call = httpClient.newCall(requestObject);
        call.enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onNetworkError(call);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String responseJson = response.body().string();
                    GenericResponseModel genericResponse = parseWithGson(responseJson, GenericResponseModel.class);
                    if (callback != null) {
                        if (genericResponse == null || genericResponse.isSuccess() == null || !genericResponse.isSuccess()) {
                            // NOTHING_TO_UPDATE counts as a valid outcome and is reported as
                            // onResponse(false). True means the server accepted the change.
                            if (genericResponse != null && genericResponse.getError() != null && genericResponse.getError().equals(GenericResponseModel.ResponseError.NOTHING_TO_UPDATE.getMessage())) {
                                // shot were already correct
                                callback.onResponse(call, false);
                            } else {
                                callback.onError(call);
                            }
                        } else {
                            callback.onResponse(call, genericResponse.isSuccess());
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

    /**
     * This blocks the calling thread with execute(), so it must not run on the Android main
     * thread. Every failure returns null: an IOException, an HTTP error, a success flag that is
     * not true, or missing locator data.
     */
    public StoreGsonModel getTavs(){
        JSONObject request = new JSONObject();
        Uri.Builder builder = Uri.parse("https://api.backend.example/api/shooter/locations/locator").buildUpon();
        String url = builder.build().toString();
        try {
            request.put("url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // No method is set, so OkHttp sends a GET.
        Request requestObject = new Request.Builder().url(url).tag(url).build();

        // Execute the request call synchronously
        Call call = httpClient.newCall(requestObject);
        try{
            Response response = call.execute();
            if (response.isSuccessful()) {
                String responseJson = response.body().string();
                GetTavResponse genericResponse = new Gson().fromJson(responseJson, GetTavResponse.class);
                if (genericResponse == null || genericResponse.isSuccess() == null || !genericResponse.isSuccess()) {
                    return null;
                } else {
                    if(genericResponse.getLocatorData() == null){
                        return null;
                    } else{
                        return genericResponse.getLocatorData();
                    }
                }
            }
        } catch(IOException e){
            return null;
        }
        return null;
    }

    /**
     * Retrieve a list of ShootingEquipments synchronously, falling back to the cache on network errors.
     *
     * @param equipmentType type of the equipments to retrieve
     */
    public List<ShootingEquipment> getEquipmentsByTypeSync(EquipmentType equipmentType) throws ConfigurationDownloadException {
        // This blocks the calling thread with execute(), so it must not run on the Android main
        // thread.
        JSONObject requestJson = new JSONObject();
        Uri.Builder builder = Uri.parse("https://api.backend.example/api/shooter/equipment/getListByType").buildUpon();
        // Uri.Builder URL-encodes the type name as the type query parameter. The resulting URL
        // also forms the cache key, so changing how it is built orphans existing cache entries.
        builder.appendQueryParameter("type", equipmentType.getName());
        String url = builder.build().toString();
        try {
            requestJson.put("url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Request requestObject = new Request.Builder()
                .url(url)
                .tag(url)
                .build();

        try {
            Response response = httpClient.newCall(requestObject).execute();
            if (response.isSuccessful()) {
                String responseJson = response.body().string();
                EquipmentListResponseModel equipmentListResponseModel = parseWithGson(responseJson, EquipmentListResponseModel.class);
                if (equipmentListResponseModel != null && equipmentListResponseModel.isSuccess() != null && equipmentListResponseModel.isSuccess()) {
                    // The cache is written only after a body that reports success. The key is the
                    // JSON holding the full URL, so each equipment type has its own entry, and a
                    // failed answer never overwrites a good one.
                    requestsCacheHelper.saveCallToCache(requestJson.toString(), responseJson);
                    return equipmentListResponseModel.getEquipments();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();

            // The cache fallback runs only on a transport failure. An HTTP error, or a body whose
            // success flag is not true, skips it and ends in ConfigurationDownloadException.
            RequestsCacheModel dbRequest = requestsCacheHelper.getCachedRequest(requestJson.toString());
            if (dbRequest != null) {
                LogUtils.LOGD("Cache", "LOAD THIS REQUEST FROM CACHE: " + dbRequest.getRequest());
                LogUtils.LOGD("Cache", "LOAD THIS RESPONSE FROM CACHE: " + dbRequest.getResponse());
                EquipmentListResponseModel equipmentListResponseModel = parseWithGson(dbRequest.getResponse(), EquipmentListResponseModel.class);
                // A cached body that no longer parses yields null rather than the exception, so
                // callers must handle both outcomes.
                return equipmentListResponseModel != null ? equipmentListResponseModel.getEquipments() : null;
            }
        }
        // This is reached for non-2xx responses, bodies without success true, and network failures
        // with no cache entry.
        throw new ConfigurationDownloadException();
    }

    /**
     * Asynchronous counterpart of getEquipmentsByTypeSync. It refreshes the same cache entry on
     * success and reads it on transport failure, so both methods share cached data for a given
     * type.
     */
    public void getEquipmentsByType(EquipmentType equipmentType, final ResponseCallback<List<ShootingEquipment>> callback) {
        // Build request json object and endpoint
        final JSONObject requestJson = new JSONObject();
        Uri.Builder builder = Uri.parse("https://api.backend.example/api/shooter/equipment/getListByType").buildUpon();
        builder.appendQueryParameter("type", equipmentType.getName());
        String url = builder.build().toString();
        try {
            requestJson.put("url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Request requestObject = new Request.Builder()
                .url(url)
                .tag(url)
                .build();

        // Enqueue the request call
        Call call = httpClient.newCall(requestObject);
        call.enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    RequestsCacheModel dbRequest = requestsCacheHelper.getCachedRequest(requestJson.toString());
                    if (dbRequest != null) {
                        LogUtils.LOGD("Cache", "LOAD THIS REQUEST FROM CACHE: " + dbRequest.getRequest());
                        LogUtils.LOGD("Cache", "LOAD THIS RESPONSE FROM CACHE: " + dbRequest.getResponse());
                        EquipmentListResponseModel equipmentListResponseModel = parseWithGson(dbRequest.getResponse(), EquipmentListResponseModel.class);
                        if (equipmentListResponseModel != null) {
                            callback.onResponse(call, equipmentListResponseModel.getEquipments());
                        }
                    }
                    // When a cached list exists, the callback first gets it through onResponse and
                    // then still gets onNetworkError, so callers must cope with both arriving for
                    // one call. With no cache entry, or one that fails to parse, only
                    // onNetworkError arrives.
                    callback.onNetworkError(call);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String responseJson = response.body().string();
                    EquipmentListResponseModel equipmentListResponseModel = parseWithGson(responseJson, EquipmentListResponseModel.class);
                    if (callback != null) {
                        if (equipmentListResponseModel == null || equipmentListResponseModel.isSuccess() == null || !equipmentListResponseModel.isSuccess()) {
                            callback.onError(call);
                        } else {
                            requestsCacheHelper.saveCallToCache(requestJson.toString(), responseJson);
                            callback.onResponse(call, equipmentListResponseModel.getEquipments());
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

    private String setRightEquipmentType(ShootingEquipment equipmentlItem, EquipmentType equipmentType){
        // Only fields marked with @Expose are written. serializeNulls keeps them as explicit
        // nulls, so a cleared field is sent as null rather than left out. Dates are written
        // through GsonDateFormatAdapter using the two shared server formats.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Date.class, new GsonDateFormatAdapter(serialize_server_date_format, deserialize_server_complete_date_format))
                .excludeFieldsWithoutExposeAnnotation()
                .serializeNulls()
                .create();
        String jsonString = null;
        // The class passed to toJson decides which fields are written. Any type missing from this
        // switch leaves jsonString null.
        switch (equipmentType){
            case RIFLE:
                jsonString = gson.toJson(equipmentlItem, ShotGun.class);
                break;
            case WEARABLE:
                jsonString = gson.toJson(equipmentlItem, Wearable.class);
                break;
            case AMMO:
                jsonString = gson.toJson(equipmentlItem, Ammo.class);
                break;
            case GLASSES:
                jsonString = gson.toJson(equipmentlItem, Glasses.class);
                break;
            case EAR:
                jsonString = gson.toJson(equipmentlItem, HeadPhone.class);
                break;
            case GILET:
                jsonString = gson.toJson(equipmentlItem, Gilet.class);
                break;
            case SHOES:
                jsonString = gson.toJson(equipmentlItem, Shoes.class);
                break;
        }
        return jsonString;
    }

    private ShootingEquipment getRightEquipmentType(EquipmentType equipmentType, String jsonString){
        ShootingEquipment equipmentlItem = null;
        // Returns null for a type not listed here or when parsing fails; editEquipmentByType
        // reports that as onError.
        switch (equipmentType){
            case RIFLE:
                equipmentlItem = parseWithGson(jsonString, ShotGun.class);
                break;
            case WEARABLE:
                equipmentlItem = parseWithGson(jsonString, Wearable.class);
                break;
            case AMMO:
                equipmentlItem = parseWithGson(jsonString, Ammo.class);
                break;
            case GLASSES:
                equipmentlItem = parseWithGson(jsonString, Glasses.class);
                break;
            case EAR:
                equipmentlItem = parseWithGson(jsonString, HeadPhone.class);
                break;
            case GILET:
                equipmentlItem = parseWithGson(jsonString, Gilet.class);
                break;
            case SHOES:
                equipmentlItem = parseWithGson(jsonString, Shoes.class);
                break;
        }
        return equipmentlItem;
    }

    public void editEquipmentByType(ShootingEquipment equipmentItem, final EquipmentType equipmentType, final ResponseCallback<ShootingEquipment> callback) {
        String jsonString = setRightEquipmentType(equipmentItem, equipmentType);
        // Build request json object and endpoint
        if(jsonString != null) {
            RequestBody body = RequestBody.create(JSON, jsonString);
            Request requestObject = new Request.Builder()
                    .url("https://api.backend.example/api/shooter/equipment/editByType")
                    .post(body)
                    .tag("https://api.backend.example/api/shooter/equipment/editByType")
                    .build();
            // Enqueue the request call
            Call call = httpClient.newCall(requestObject);
            call.enqueue(new okhttp3.Callback() {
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
                        try {
                            if (callback != null) {
                                JSONObject responseJson = new JSONObject(responseString);
                                GenericResponseModel genericResponseModel = parseWithGson(responseString, GenericResponseModel.class);
                                if (genericResponseModel != null && genericResponseModel.isSuccess() && responseJson.has("equipment") && !responseJson.isNull("equipment")) {
                                    // The "equipment" object is turned back into text and parsed
                                    // into the concrete class chosen by equipmentType, so the
                                    // result has the same class that was sent for editing.
                                    ShootingEquipment equipmentObject = getRightEquipmentType(equipmentType, responseJson.get("equipment").toString());
                                    if (equipmentObject != null) {
                                        callback.onResponse(call, equipmentObject);
                                    } else {
                                        callback.onError(call);
                                    }
                                } else {
                                    callback.onError(call);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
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


}
