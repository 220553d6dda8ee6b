package eu.jalvirix.hiengage.beretta.network;

import android.net.Uri;
import eu.jalvirix.hiengage.beretta.models.EquipmentType;
import eu.jalvirix.hiengage.beretta.models.ShootingEquipment;
import eu.jalvirix.hiengage.beretta.storage.RequestsCacheHelper;
import eu.jalvirix.hiengage.beretta.storage.RequestsCacheModel;
import eu.jalvirix.hiengage.beretta.utils.LogUtils;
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

public class BerettaAPI {
    /**
     * Outcome channels for the asynchronous calls. onNetworkError is for transport failures,
     * onAuthError for HTTP 401, onError for other statuses or bodies that fail the success checks.
     * For the cached-read calls, onResponse and onNetworkError can both fire for one request.
     */
    public interface ResponseCallback<T> {
        void onNetworkError(Call call);

        void onAuthError(Call call);

        void onError(Call call);

        void onResponse(Call call, T response);
    }

    /**
     * All POST bodies are sent as UTF-8 JSON with this media type.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Shared by every call here, both blocking and enqueued, and it must be set before any method
     * runs.
     */
    private OkHttpClient httpClient;

    /**
     * Stores raw response bodies keyed by the serialised {"url": ...} JSON so the configuration
     * and detail reads can be served offline. The POST endpoints neither read nor write it.
     */
    RequestsCacheHelper requestsCacheHelper;

    /**********************
     * EQUIPMENT ENDPOINT *
     *********************/

    public void addEquipmentByType(final ShootingEquipment equipment, final EquipmentType type, final ResponseCallback<ShootingEquipment> callback) {
        // A null JSON string means no request is sent and the callback is never invoked.
        String jsonString = setRightEquipmentType(equipment, type);
        if (jsonString != null) {
            RequestBody body = RequestBody.create(JSON, jsonString);
            Request request = new Request.Builder()
                    .url("https://beta.backend.example/api/shooter/equipment/addByType")
                    .post(body)
                    .tag("https://beta.backend.example/api/shooter/equipment/addByType").build();

            // enqueue runs the callbacks on an OkHttp worker thread, not the main thread, so UI
            // work in them must be posted back.
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, IOException e) {
                    if (callback != null) {
                        callback.onNetworkError(call);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        // The body can be read only once, so it is kept as a string and parsed
                        // twice: as JSONObject for the "equipment" field and by Gson for the
                        // success flag.
                        final String responseData = response.body().string();
                        try {
                            if (callback != null) {
                                JSONObject responseJson = new JSONObject(responseData);

                                GenericResponseModel responseModel = parseWithGson(responseData, GenericResponseModel.class);

                                if (responseModel != null && responseModel.isSuccess() && responseJson.has("equipment") && !responseJson.isNull("equipment")) {
                                    // The "equipment" object is re-serialised to a string and
                                    // handed to the type-specific parser chosen by type.
                                    ShootingEquipment equipment = getRightEquipmentType(type, responseJson.get("equipment").toString());
                                    if (equipment != null){
                                        callback.onResponse(call, equipment);
                                    } else {
                                        callback.onError(call);
                                    }
                                } else {
                                    callback.onError(call);
                                }
                            }
                        } catch (JSONException e) {
                            // Malformed JSON is only printed. The callback receives nothing in
                            // this case.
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

    public ShootingEquipment getEquipmentDetailSync(Long equipmentId, EquipmentType type) throws ConfigurationDownloadException {
        // The cache key is this JSON object serialised as {"url": url}, so it depends on the exact
        // URL text. Reordering or renaming the query parameters below changes the key and leaves
        // earlier cached entries unreachable.
        JSONObject cacheRequestJson = new JSONObject();

        Uri.Builder uriBuilder = Uri.parse("https://beta.backend.example/api/shooter/equipment/getDetailsByType").buildUpon();

        uriBuilder.appendQueryParameter("type", type.getName());
        // String.valueOf on a Long gives "null" for a null id, so a null equipmentId sends
        // equipment_id=null rather than failing. For id 42 the value is "42".
        uriBuilder.appendQueryParameter("equipment_id", String.valueOf(equipmentId));

        final String url = uriBuilder.build().toString();

        try {
            cacheRequestJson.put("url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The URL is also the request tag, so calls can be matched by their URL.
        Request request = new Request.Builder()
                .url(url)
                .tag(url).build();

        // Only an IOException falls back to the cache. A non-2xx status, an unsuccessful body or a
        // JSONException skips the cache and ends in the exception below.
        try {
            Response response = httpClient.newCall(request).execute();
            if (response.isSuccessful()) {
                ShootingEquipment equipment = null;
                String purchaseData = response.body().string();

                JSONObject purchaseJson = null;

                try {
                    purchaseJson = new JSONObject(purchaseData);

                    GenericResponseModel responseModel = parseWithGson(purchaseData, GenericResponseModel.class);

                    if (responseModel != null && responseModel.isSuccess() && purchaseJson.has("equipment") && !purchaseJson.isNull("equipment")) {
                        equipment = getRightEquipmentType(type, purchaseJson.get("equipment").toString());
                        // Written only after the success flag and a non-null "equipment" field
                        // have been checked, so the cache branch below can read "equipment"
                        // without rechecking success.
                        requestsCacheHelper.saveCallToCache(cacheRequestJson.toString(), purchaseData);
                        return equipment;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Same key string as the one used when saving above, so a previous successful call for
            // the same type and id is reused offline.
            RequestsCacheModel requestsCacheModel = requestsCacheHelper.getCachedRequest(cacheRequestJson.toString());
            if (requestsCacheModel != null) {
                try {
                    JSONObject cachedData = new JSONObject(requestsCacheModel.getResponse());
                    if (cachedData.has("equipment") && !cachedData.isNull("equipment")) {
                        ShootingEquipment equipment = getRightEquipmentType(type, cachedData.get("equipment").toString());
                        if (equipment != null) {
                            return equipment;
                        }
                    }
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
            }
        }

        // Thrown for every path that returns nothing, including a cached body that is missing
        // "equipment" or fails to parse.
        throw new ConfigurationDownloadException();
    }

    /**
     * Asynchronous form of getEquipmentDetailSync using the same cache key, so either one can
     * serve the other's cached entry.
     */
    public void getEquipmentDetail(Long equipmentId, final EquipmentType equipmentType, final ResponseCallback<ShootingEquipment> callback) {
        final JSONObject cacheRequestJson = new JSONObject();

        Uri.Builder uriBuilder = Uri.parse("https://beta.backend.example/api/shooter/equipment/getDetailsByType").buildUpon();
        uriBuilder.appendQueryParameter("type", equipmentType.getName());
        uriBuilder.appendQueryParameter("equipment_id", String.valueOf(equipmentId));

        final String url = uriBuilder.build().toString();

        try {
            cacheRequestJson.put("url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Request request = new Request.Builder()
                .url(url)
                .tag(url).build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                if (callback != null) {
                    RequestsCacheModel requestsCacheModel = requestsCacheHelper.getCachedRequest(cacheRequestJson.toString());
                    try {
                        if (requestsCacheModel != null) {
                            JSONObject cachedData = new JSONObject(requestsCacheModel.getResponse());
                            if (cachedData.has("equipment") && !cachedData.isNull("equipment")) {
                                final ShootingEquipment equipment = getRightEquipmentType(equipmentType, cachedData.get("equipment").toString());
                                // With a cached copy, onResponse runs here and onNetworkError
                                // still runs right after it, so callers see both. The equipment
                                // passed may be null if getRightEquipmentType cannot build it.
                                callback.onResponse(call, equipment);
                            }
                        }
                        // Runs whether or not the cache produced a value, so it is the last
                        // callback on every network failure unless the cached JSON throws, in
                        // which case no callback runs at all.
                        callback.onNetworkError(call);
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    final String purchaseData = response.body().string();

                    JSONObject purchaseJson = null;

                    try {
                        purchaseJson = new JSONObject(purchaseData);

                        GenericResponseModel responseModel = parseWithGson(purchaseData, GenericResponseModel.class);

                        if (responseModel != null && responseModel.isSuccess() && purchaseJson.has("equipment") && !purchaseJson.isNull("equipment")) {
                            String equipmentJson = purchaseJson.get("equipment").toString();

                            ShootingEquipment equipment = getRightEquipmentType(equipmentType, equipmentJson);

                            // The body is cached only when a callback is present and the equipment
                            // was built, so a call made with a null callback never fills the
                            // cache.
                            if (callback != null && equipment != null) {
                                requestsCacheHelper.saveCallToCache(cacheRequestJson.toString(), purchaseData);
                                callback.onResponse(call, equipment);
                            } else if (callback != null) {
                                callback.onError(call);
                            }
                        } else {
                            if (callback != null) {
                                callback.onError(call);
                            }
                        }
                    } catch (JSONException e) {
                        // A body that is not valid JSON ends here and no callback runs.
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

    /**********************
     * SERIES ENDPOINT *
     *********************/

    public SerieConfigurationModel.Configuration getSerieConfigurationSync() throws ConfigurationDownloadException {
        JSONObject cacheRequestJson = new JSONObject();

        Uri.Builder uriBuilder = Uri.parse("https://beta.backend.example/api/shooter/serie/configuration").buildUpon();
        // No query parameters, so the cache key is the same for every call to this endpoint.
        final String url = uriBuilder.build().toString();

        try {
            cacheRequestJson.put("url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Request request = new Request.Builder()
                .url(url)
                .tag(url).build();

        String purchaseData = null;

        // execute() blocks the calling thread, so this method must run off the Android main
        // thread.
        try {
            Response response = httpClient.newCall(request).execute();
            if (response.isSuccessful()) {
                purchaseData = response.body().string();

                SerieConfigurationModel responseModel = parseWithGson(purchaseData, SerieConfigurationModel.class);

                // isSuccess() returns a Boolean that may be null, so it is null-checked before
                // unboxing. Only a body with success true and non-null configurations is cached.
                if (responseModel != null && responseModel.isSuccess() != null && responseModel.isSuccess() && responseModel.getConfigurations() != null) {
                    requestsCacheHelper.saveCallToCache(cacheRequestJson.toString(), purchaseData);
                    return responseModel.getConfigurations();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            RequestsCacheModel requestsCacheModel = requestsCacheHelper.getCachedRequest(cacheRequestJson.toString());
            if (requestsCacheModel != null) {
                LogUtils.LOGD("Cache", "LOAD THIS REQUEST FROM CACHE: " + requestsCacheModel.getRequest());
                LogUtils.LOGD("Cache", "LOAD THIS RESPONSE FROM CACHE: " + requestsCacheModel.getResponse());
                SerieConfigurationModel responseModel = parseWithGson(requestsCacheModel.getResponse(), SerieConfigurationModel.class);
                // Unlike the live path, a cached body can yield null here instead of the
                // exception, when Gson returns null or the body has no configurations.
                return responseModel != null ? responseModel.getConfigurations() : null;
            }
        }
        throw new ConfigurationDownloadException();
    }


    public void getSerieConfiguration(final ResponseCallback<SerieConfigurationModel.Configuration> callback) {
        final JSONObject cacheRequestJson = new JSONObject();

        Uri.Builder uriBuilder = Uri.parse("https://beta.backend.example/api/shooter/serie/configuration").buildUpon();

        final String url = uriBuilder.build().toString();

        try {
            cacheRequestJson.put("url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Request request = new Request.Builder()
                .url(url)
                .tag(url).build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                if (callback != null) {
                    RequestsCacheModel requestsCacheModel = requestsCacheHelper.getCachedRequest(cacheRequestJson.toString());
                    if (requestsCacheModel != null) {
                        LogUtils.LOGD("Cache", "LOAD THIS REQUEST FROM CACHE: " + requestsCacheModel.getRequest());
                        LogUtils.LOGD("Cache", "LOAD THIS RESPONSE FROM CACHE: " + requestsCacheModel.getResponse());
                        SerieConfigurationModel responseModel = parseWithGson(requestsCacheModel.getResponse(), SerieConfigurationModel.class);
                        if (responseModel != null) {
                            // A cached body is delivered without rechecking its success flag. Only
                            // bodies that passed that check are ever written under this key, and
                            // getConfigurations() may still be null here.
                            callback.onResponse(call, responseModel.getConfigurations());
                        }
                    }
                    // Reached after the cached onResponse as well, so an offline caller gets the
                    // cached data and then the network error.
                    callback.onNetworkError(call);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    final String purchaseData = response.body().string();

                    SerieConfigurationModel responseModel = parseWithGson(purchaseData, SerieConfigurationModel.class);

                    // The cache write sits inside this check, so with a null callback the response
                    // is read and discarded, not cached.
                    if (callback != null) {
                        if (responseModel != null && responseModel.isSuccess() != null && responseModel.isSuccess() && responseModel.getConfigurations() != null) {
                            requestsCacheHelper.saveCallToCache(cacheRequestJson.toString(), purchaseData);
                            callback.onResponse(call, responseModel.getConfigurations());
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

    /**********************
     * ISSUE ENDPOINT *
     *********************/

    public List<IssueConfigurationModel.IssueType> getIssueConfigurationSync() throws ConfigurationDownloadException {
        JSONObject cacheRequestJson = new JSONObject();
        Uri.Builder uriBuilder = Uri.parse("https://beta.backend.example/api/shooter/issue/getIssueTypeList").buildUpon();
        final String url = uriBuilder.build().toString();

        try {
            cacheRequestJson.put("url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Request request = new Request.Builder()
                .url(url)
                .tag(url).build();
        String purchaseData = null;

        try {
            Response response = httpClient.newCall(request).execute();
            if (response.isSuccessful()) {
                purchaseData = response.body().string();

                IssueConfigurationModel responseModel = parseWithGson(purchaseData, IssueConfigurationModel.class);

                if (responseModel != null && responseModel.isSuccess() != null && responseModel.isSuccess() && responseModel.getIssueTypes() != null) {
                    requestsCacheHelper.saveCallToCache(cacheRequestJson.toString(), purchaseData);
                    return responseModel.getIssueTypes();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            RequestsCacheModel requestsCacheModel = requestsCacheHelper.getCachedRequest(cacheRequestJson.toString());
            if (requestsCacheModel != null) {
                LogUtils.LOGD("Cache", "LOAD THIS REQUEST FROM CACHE: " + requestsCacheModel.getRequest());
                LogUtils.LOGD("Cache", "LOAD THIS RESPONSE FROM CACHE: " + requestsCacheModel.getResponse());
                IssueConfigurationModel responseModel = parseWithGson(requestsCacheModel.getResponse(), IssueConfigurationModel.class);
                // As with the series configuration, the cache path may return null rather than
                // throw.
                return responseModel != null ? responseModel.getIssueTypes() : null;
            }
        }
        throw new ConfigurationDownloadException();
    }

    /**********************
     * EQUIPMENT CONFIGURATION ENDPOINT *
     *********************/
    public void getEquipmentConfigurationsByType(EquipmentType equipmentType, final ResponseCallback<EquipmentConfigurationResponseModel.EquipmentConfiguration> callback) {
        final JSONObject cacheRequestJson = new JSONObject();

        Uri.Builder uriBuilder = Uri.parse("https://beta.backend.example/api/shooter/equipment/getConfigurationsByType").buildUpon();
        uriBuilder.appendQueryParameter("type", equipmentType.getName());

        final String url = uriBuilder.build().toString();

        try {
            cacheRequestJson.put("url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Request request = new Request.Builder()
                .url(url)
                .tag(url).build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                if (callback != null) {
                    RequestsCacheModel requestsCacheModel = requestsCacheHelper.getCachedRequest(cacheRequestJson.toString());
                    if (requestsCacheModel != null) {
                        LogUtils.LOGD("Cache", "LOAD THIS REQUEST FROM CACHE: " + requestsCacheModel.getRequest());
                        LogUtils.LOGD("Cache", "LOAD THIS RESPONSE FROM CACHE: " + requestsCacheModel.getResponse());
                        EquipmentConfigurationResponseModel responseModel = parseWithGson(requestsCacheModel.getResponse(), EquipmentConfigurationResponseModel.class);
                        if (responseModel != null) {
                            // Same order as the series call: cached configurations first, then
                            // onNetworkError.
                            callback.onResponse(call, responseModel.getConfigurations());
                        }
                    }
                    // Always the final callback on failure, with or without cached data.
                    callback.onNetworkError(call);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    final String purchaseData = response.body().string();

                    EquipmentConfigurationResponseModel responseModel = parseWithGson(purchaseData, EquipmentConfigurationResponseModel.class);

                    // As for series configuration, a null callback means nothing is cached.
                    if (callback != null) {
                        if (responseModel != null && responseModel.isSuccess() != null && responseModel.isSuccess() && responseModel.getConfigurations() != null) {
                            requestsCacheHelper.saveCallToCache(cacheRequestJson.toString(), purchaseData);
                            callback.onResponse(call, responseModel.getConfigurations());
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

    /*******************
     * TAV ENDPOINT *
     *******************/

    public void editUserTav(Long zoneId, String name, final ResponseCallback<Boolean> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", name);
            // zone_id is sent as a JSON string, not a number: zoneId 42 becomes "zone_id":"42",
            // and a null zoneId becomes "null".
            jsonObject.put("zone_id", String.valueOf(zoneId));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A JSONException while filling the object is only printed, so the request is still sent
        // with whatever fields were set.
        RequestBody body = RequestBody.create(JSON, jsonObject.toString());

        final Request request = new Request.Builder()
                .url("https://beta.backend.example/api/shooter/data/zone/edit")
                .post(body)
                .tag("https://beta.backend.example/api/shooter/data/zone/edit").build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                if (callback != null) {
                    callback.onNetworkError(call);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    final String purchaseData = response.body().string();

                    GenericResponseModel responseModel = parseWithGson(purchaseData, GenericResponseModel.class);

                    if (callback != null) {
                        if (responseModel != null && responseModel.isSuccess() != null && responseModel.isSuccess()) {
                            // Inside this branch isSuccess() is always true, so onResponse
                            // receives true only.
                            callback.onResponse(call, responseModel.isSuccess());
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

    public void createUserTav(String name, final ResponseCallback<Boolean> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(JSON, jsonObject.toString());

        final Request request = new Request.Builder()
                .url("https://beta.backend.example/api/shooter/data/zone/create")
                .post(body)
                .tag("https://beta.backend.example/api/shooter/data/zone/create").build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                if (callback != null) {
                    callback.onNetworkError(call);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    final String purchaseData = response.body().string();

                    GenericResponseModel responseModel = parseWithGson(purchaseData, GenericResponseModel.class);

                    if (callback != null) {
                        if (responseModel != null && responseModel.isSuccess() != null && responseModel.isSuccess()) {
                            // Always true here, and failures go through onError instead.
                            callback.onResponse(call, responseModel.isSuccess());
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
     * The zone is sent as a string id in a POST body, the same format edit uses.
     */
    public void deleteUserTav(Long zoneId, final ResponseCallback<Boolean> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("zone_id", String.valueOf(zoneId));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(JSON, jsonObject.toString());

        final Request request = new Request.Builder()
                .url("https://beta.backend.example/api/shooter/data/zone/delete")
                .post(body)
                .tag("https://beta.backend.example/api/shooter/data/zone/delete").build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                if (callback != null) {
                    callback.onNetworkError(call);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    final String purchaseData = response.body().string();

                    GenericResponseModel responseModel = parseWithGson(purchaseData, GenericResponseModel.class);

                    if (callback != null) {
                        // Here onResponse carries true for a deletion and false for the refusal
                        // handled below, so callers must check the value.
                        if (responseModel != null && responseModel.isSuccess() != null && responseModel.isSuccess()) {
                            callback.onResponse(call, responseModel.isSuccess());
                        } else if (responseModel != null && responseModel.getError() != null && responseModel.getError().equals("zone_associated_to_serie")) {
                            // The zone is still used by a serie: report a handled refusal instead of an error
                            callback.onResponse(call, false);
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
