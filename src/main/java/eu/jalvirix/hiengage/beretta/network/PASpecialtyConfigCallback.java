/*
 * Delivers a PASpecialtyConfigResponseModel to an RxJava SingleEmitter from an OkHttp call, backed
 * by berettaAPI.requestsCacheHelper and keyed by the request JSON's string. A valid live response
 * is cached and emitted. On transport failure the last cached body for that key is parsed, marked
 * cached = true and emitted; the live path never sets that flag here. Without a cache entry, the
 * failure surfaces as NetworkException.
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

class PASpecialtyConfigCallback implements Callback {
    final BerettaAPI berettaAPI;
    /**
     * The string form of this request is the key used both to save a good body and to look it up
     * after a failure.
     */
    final JSONObject jsonCacheRequest;
    final SingleEmitter emitter;

    PASpecialtyConfigCallback(BerettaAPI berettaAPI, JSONObject jsonCacheRequest, SingleEmitter emitter) {
        this.berettaAPI = berettaAPI;
        this.jsonCacheRequest = jsonCacheRequest;
        this.emitter = emitter;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        RequestsCacheModel cachedModel = berettaAPI.requestsCacheHelper.getCachedRequest(jsonCacheRequest.toString());

        // A cache miss and an unparsable cache entry are reported differently: NetworkException
        // versus GeneralException.
        if (cachedModel != null) {
            PASpecialtyConfigResponseModel responseModel = berettaAPI.parseWithGson(cachedModel.getResponse(), PASpecialtyConfigResponseModel.class);

            if (responseModel != null) {
                //mark the result as served from the cache
                responseModel.cached = true;
                emitter.onSuccess(responseModel);
            } else
                emitter.onError(new GeneralException());

        } else {
            emitter.onError(new NetworkException());
        }
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        if (response.isSuccessful()) {
            // string() reads the body fully and closes it.
            String body = response.body().string();
            PASpecialtyConfigResponseModel responseModel = berettaAPI.parseWithGson(body, PASpecialtyConfigResponseModel.class);

            // A 2xx body that fails this check emits NetworkException, not the plain Exception
            // used by other callbacks, and is not cached.
            if (responseModel != null && responseModel.getResponse() != null && responseModel.getError() == null) {
                berettaAPI.requestsCacheHelper.saveCallToCache(jsonCacheRequest.toString(), body);
                emitter.onSuccess(responseModel);
            } else {
                emitter.onError(new NetworkException());
            }


        } else if (response.code() == 401) {
            // The body is unread here, so the response is closed to release it.
            response.close();
            emitter.onError(new AuthException());
        } else {
            response.close();
            emitter.onError(new GeneralException());
        }
    }
}
