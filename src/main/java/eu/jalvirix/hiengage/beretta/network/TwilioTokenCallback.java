/*
 * Emits a token response model to an RxJava SingleEmitter from an OkHttp call, keeping the last
 * good response in berettaAPI.requestsCacheHelper under the request JSON's string. A live 2xx
 * reply is accepted only when it parses with no error and a non-null response token; it is then
 * saved and emitted. On transport failure the saved body is parsed and emitted with cached = true,
 * without re-checking the token. A cache miss emits NetworkException and an unparsable entry emits
 * GeneralException.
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

class TwilioTokenCallback implements Callback {
    final BerettaAPI berettaAPI;
    /**
     * Its string form keys both the save after a good reply and the lookup after a transport
     * failure.
     */
    final JSONObject jsonCacheRequest;
    final SingleEmitter emitter;

    TwilioTokenCallback(BerettaAPI berettaAPI, JSONObject jsonCacheRequest, SingleEmitter emitter) {
        this.berettaAPI = berettaAPI;
        this.jsonCacheRequest = jsonCacheRequest;
        this.emitter = emitter;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        RequestsCacheModel cachedModel = berettaAPI.requestsCacheHelper.getCachedRequest(jsonCacheRequest.toString());

        if (cachedModel != null) {
            TwilioTokenResponseModel responseModel = berettaAPI.parseWithGson(cachedModel.getResponse(), TwilioTokenResponseModel.class);
            if (responseModel == null) {
                emitter.onError(new GeneralException());
            } else {
                //mark the result as served from the cache
                responseModel.cached = true;
                emitter.onSuccess(responseModel);
            }

        } else {
            emitter.onError(new NetworkException());
        }
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        if (response.isSuccessful()) {
            // A missing body passes null to parseWithGson; a null model fails the check below and
            // emits a plain Exception.
            String body = response.body() != null ? response.body().string() : null;
            TwilioTokenResponseModel responseModel = berettaAPI.parseWithGson(body, TwilioTokenResponseModel.class);

            // Caching only follows this check, so every saved entry held a non-null token when it
            // was stored.
            if (responseModel != null && responseModel.error == null && responseModel.response != null &&
                    responseModel.response.token != null) {

                berettaAPI.requestsCacheHelper.saveCallToCache(jsonCacheRequest.toString(), body);
                emitter.onSuccess(responseModel);

            } else {
                emitter.onError(new Exception());
            }


        } else if (response.code() == 401) {
            // The unread response is closed before the AuthException is emitted.
            response.close();
            emitter.onError(new AuthException());

        } else {
            // Other non-2xx codes also close the response and report GeneralException.
            response.close();
            emitter.onError(new GeneralException());
        }
    }
}
