/*
 * Delivers the settings request result from an OkHttp callback to an RxJava SingleEmitter, falling
 * back to a cached body when the call fails at the transport level. Successful bodies are parsed
 * into SettingsResponseModel through BerettaAPI, stored under the request JSON string and emitted.
 * On failure, the same key retrieves a cached body, whose parsed model is flagged as cached.
 * Status 401 yields AuthException, other error statuses yield GeneralException, and an unusable
 * body yields a plain Exception.
 */
package eu.jalvirix.hiengage.beretta.network;

import androidx.annotation.NonNull;

import eu.jalvirix.hiengage.beretta.network.APIExceptions.AuthException;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.GeneralException;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.NetworkException;
import eu.jalvirix.hiengage.beretta.storage.RequestsCacheModel;

import io.reactivex.SingleEmitter;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

class SettingsCallback implements Callback {
    final BerettaAPI api;
    /**
     * Its string form keys both saveCallToCache and getCachedRequest.
     */
    final JSONObject jsonCacheRequest;
    final SingleEmitter singleSubscriber;

    SettingsCallback(BerettaAPI api, JSONObject cachableRequest, SingleEmitter singleSubscriber) {
        this.api = api;
        this.jsonCacheRequest = cachableRequest;
        this.singleSubscriber = singleSubscriber;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {

        //CACHE
        RequestsCacheModel cachedRequest = api.requestsCacheHelper.getCachedRequest(this.jsonCacheRequest.toString());
        // No entry gives NetworkException; an entry whose parse is null gives GeneralException.
        if (cachedRequest != null) {
            SettingsResponseModel _responseModel = api.parseWithGson(cachedRequest.getResponse(), SettingsResponseModel.class);
            if (_responseModel != null) {
                // Marks the model as a cache fallback instead of a live result.
                _responseModel.cached = true;
                singleSubscriber.onSuccess(_responseModel);
            } else
                singleSubscriber.onError(new GeneralException());
        } else {
            singleSubscriber.onError(new NetworkException());

        }
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {

        if (response.isSuccessful()) {
            // A missing body becomes a null string that is handed to the parser, and the null
            // check on the result then decides the outcome.
            String theResponse = response.body() != null ? response.body().string() : null;
            SettingsResponseModel responseModel = api.parseWithGson(theResponse, SettingsResponseModel.class);

            // No error field is checked for settings, so a non-null response payload is enough to
            // cache and emit.
            if (responseModel != null && responseModel.response != null) {
                api.requestsCacheHelper.saveCallToCache(this.jsonCacheRequest.toString(), theResponse);
                singleSubscriber.onSuccess(responseModel);
            } else {
                singleSubscriber.onError(new Exception());
            }
        } else {
            // The body is not read on error statuses, so it is closed before the status code is
            // checked.
            response.close();
            if (response.code() == 401)
                singleSubscriber.onError(new AuthException());
            else
                singleSubscriber.onError(new GeneralException());
        }
    }
}
