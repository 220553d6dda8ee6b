/*
 * Connects an OkHttp call for gamification data to an RxJava SingleEmitter, with the request JSON
 * string as the cache key. A successful response is parsed into GetGamificationReponseModel via
 * BerettaAPI, cached and emitted when it is valid. On a transport failure, a cached body for the
 * same key is parsed, flagged as cached and emitted. If no cached entry exists, the failure
 * becomes NetworkException; 401 maps to AuthException and other error statuses map to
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

class GamificationCallback implements Callback {
    final BerettaAPI api;
    /**
     * The same toString() is used for the cache write and the fallback lookup.
     */
    final JSONObject jsonCacheRequest;
    final SingleEmitter singleSubscriber;

    GamificationCallback(BerettaAPI api, JSONObject cachableRequest, SingleEmitter singleSubscriber) {
        this.api = api;
        this.jsonCacheRequest = cachableRequest;
        this.singleSubscriber = singleSubscriber;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {

        //CACHE
        RequestsCacheModel cachedRequest = api.requestsCacheHelper.getCachedRequest(this.jsonCacheRequest.toString());
        // An entry that exists but parses to null gives GeneralException rather than
        // NetworkException.
        if (cachedRequest != null) {
            GetGamificationReponseModel getGamificationReponseModel = api.parseWithGson(cachedRequest.getResponse(), GetGamificationReponseModel.class);
            if (getGamificationReponseModel != null) {
                // Lets subscribers tell cached data from a live answer.
                getGamificationReponseModel.cached = true;
                singleSubscriber.onSuccess(getGamificationReponseModel);
            } else
                singleSubscriber.onError(new GeneralException());
        } else
            singleSubscriber.onError(new NetworkException());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response.isSuccessful()) {
            String theResponse = response.body().string();

            GetGamificationReponseModel getGamificationReponseModel = api.parseWithGson(theResponse, GetGamificationReponseModel.class);

            // Caching and success require a non-null model with no error and a non-null response;
            // anything else emits a plain Exception and leaves the cache unwritten.
            if (getGamificationReponseModel != null && getGamificationReponseModel.error == null && getGamificationReponseModel.response != null) {
                api.requestsCacheHelper.saveCallToCache(this.jsonCacheRequest.toString(), theResponse);
                singleSubscriber.onSuccess(getGamificationReponseModel);
            } else
                singleSubscriber.onError(new Exception());
        } else if (response.code() == 401) {
            // Each error-status branch releases the unread response before it signals the emitter.
            response.close();
            singleSubscriber.onError(new AuthException());
        } else {
            response.close();
            singleSubscriber.onError(new GeneralException());
        }
    }
}
