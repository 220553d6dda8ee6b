/*
 * Turns the outcome of an OkHttp call into a single RxJava result parsed as GenericResponseModel.
 * A reply that parses is saved in the request cache, keyed by the string form of jsonCacheRequest.
 * A transport failure looks up that same key and replays the stored body. The api supplies both
 * the cache helper and the Gson parsing. Every branch ends in one onSuccess or onError call on the
 * emitter.
 */
package eu.jalvirix.hiengage.beretta.network;

import androidx.annotation.NonNull;

import eu.jalvirix.hiengage.beretta.network.APIExceptions.AuthException;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.GeneralException;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.NetworkException;
import eu.jalvirix.hiengage.beretta.storage.RequestsCacheModel;
import eu.jalvirix.hiengage.beretta.utils.LogUtils;

import io.reactivex.SingleEmitter;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

class GenericResponseCallback implements Callback {
    final BerettaAPI api;
    final JSONObject jsonCacheRequest;
    final SingleEmitter emitter;

    GenericResponseCallback(BerettaAPI api, JSONObject jsonCacheRequest, SingleEmitter emitter) {
        this.api = api;
        this.jsonCacheRequest = jsonCacheRequest;
        this.emitter = emitter;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        // The key is the same jsonCacheRequest string that onResponse saves under, so a failed
        // call replays the last parsed reply for that exact request.
        RequestsCacheModel cacheRequest = api.requestsCacheHelper.getCachedRequest(jsonCacheRequest.toString());
        if (cacheRequest != null) {
            GenericResponseModel responseModel =
                    api.parseWithGson(cacheRequest.getResponse(), GenericResponseModel.class);
            LogUtils.LOGD("Cache", "Call Failed, load from cache");
            // A cached body that no longer parses is reported as a NetworkException, the same as
            // having nothing cached.
            if (responseModel != null) {
                emitter.onSuccess(responseModel);
            } else {
                emitter.onError(new NetworkException());
            }
        } else {
            emitter.onError(new NetworkException());
        }
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        if (response.isSuccessful() && response.body() != null) {
            // OkHttp's string() consumes the body and closes it, so the text is read once and that
            // one copy is used for both parsing and caching.
            String strResponse = response.body().string();
            GenericResponseModel responseModel =
                    api.parseWithGson(strResponse, GenericResponseModel.class);
            // Only text that parses is cached, so an offline replay never meets an unreadable
            // body. A parse failure gives a plain Exception, not one of the API exception types.
            if (responseModel != null) {
                LogUtils.LOGD("Cache", "Call Success, save in cache");
                // Save the request+response in the cache
                api.requestsCacheHelper.saveCallToCache(
                        jsonCacheRequest.toString(), strResponse);
                emitter.onSuccess(responseModel);
            } else {
                emitter.onError(new Exception());
            }
        } else {
            // This branch covers non-2xx codes and a missing body. Only 401 maps to AuthException;
            // every other case becomes GeneralException.
            response.close();
            if (response.code() == 401) {
                emitter.onError(new AuthException());
            } else {
                emitter.onError(new GeneralException());
            }
        }
    }
}
