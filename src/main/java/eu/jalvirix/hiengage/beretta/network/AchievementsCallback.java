/*
 * Bridges an OkHttp asynchronous call for achievements into an RxJava SingleEmitter, with a
 * request-keyed response cache as the offline fallback. When the HTTP response is successful, the
 * body is parsed into GetAchievementsReponseModel through the shared BerettaAPI, saved in the
 * cache and emitted. On a transport failure, the same key is looked up and any cached copy is
 * emitted with its cached flag set. Status 401 maps to AuthException, other error statuses map to
 * GeneralException, and an unusable body maps to a plain Exception.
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

class AchievementsCallback implements Callback {
    final BerettaAPI api;
    /**
     * Its toString() is the cache key for both saving and lookup, so a fallback only hits when the
     * request serializes to the same text.
     */
    final JSONObject jsonCacheRequest;
    final SingleEmitter singleSubscriber;

    AchievementsCallback(BerettaAPI api, JSONObject cachableRequest, SingleEmitter singleSubscriber) {
        this.api = api;
        this.jsonCacheRequest = cachableRequest;
        this.singleSubscriber = singleSubscriber;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {

        //CACHE
        RequestsCacheModel cachedRequest = api.requestsCacheHelper.getCachedRequest(this.jsonCacheRequest.toString());
        // With no cached entry there is nothing to fall back on, so the failure surfaces as
        // NetworkException; an entry whose parse gives null yields GeneralException instead.
        if (cachedRequest != null) {
            GetAchievementsReponseModel getAchievementsReponseModel = api.parseWithGson(cachedRequest.getResponse(), GetAchievementsReponseModel.class);
            if (getAchievementsReponseModel != null) {
                // Lets subscribers tell a fallback apart from a live result.
                getAchievementsReponseModel.cached = true;
                singleSubscriber.onSuccess(getAchievementsReponseModel);
            } else
                singleSubscriber.onError(new GeneralException());
        } else
            singleSubscriber.onError(new NetworkException());
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        if (response.isSuccessful()) {
            String theResponse = response.body().string();
            GetAchievementsReponseModel getAchievementsReponseModel = api.parseWithGson(theResponse, GetAchievementsReponseModel.class);

            // For example, a 200 whose error field is set emits a plain Exception and skips the
            // cache write.
            if (getAchievementsReponseModel != null && getAchievementsReponseModel.error == null && getAchievementsReponseModel.response != null) {
                api.requestsCacheHelper.saveCallToCache(this.jsonCacheRequest.toString(), theResponse);
                singleSubscriber.onSuccess(getAchievementsReponseModel);
            } else
                singleSubscriber.onError(new Exception());
        } else if (response.code() == 401)
            singleSubscriber.onError(new AuthException());
        else
            singleSubscriber.onError(new GeneralException());
        // Reached by each branch that returns normally, including the error statuses, and releases
        // the response.
        response.close();
    }
}
