/*
 * Routes the OkHttp result of a trajectory performance request to an RxJava SingleEmitter, with
 * the request JSON string as the key of a response cache. On success, the body is parsed into
 * TrajectoryPerformanceResponseModel via BerettaAPI, validated through getError and getResponse,
 * then cached and emitted. When the call fails in transport, the cached body under the same key is
 * parsed and emitted with cached set. No cache entry gives NetworkException, 401 gives
 * AuthException, other statuses give GeneralException, and an invalid body gives a plain
 * Exception.
 */
package eu.jalvirix.hiengage.beretta.network;

import androidx.annotation.NonNull;

import eu.jalvirix.hiengage.beretta.network.APIExceptions.AuthException;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.GeneralException;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.NetworkException;
import eu.jalvirix.hiengage.beretta.network.trajectories.TrajectoryPerformanceResponseModel;
import eu.jalvirix.hiengage.beretta.storage.RequestsCacheModel;

import io.reactivex.SingleEmitter;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

class TrajectoryPerformanceCallback implements Callback {
    final BerettaAPI api;
    /**
     * Its toString() must be identical at save and lookup time for the fallback to find an entry.
     */
    final JSONObject jsonCacheRequest;
    final SingleEmitter singleSubscriber;

    TrajectoryPerformanceCallback(BerettaAPI api, JSONObject cachableRequest, SingleEmitter singleSubscriber) {
        this.api = api;
        this.jsonCacheRequest = cachableRequest;
        this.singleSubscriber = singleSubscriber;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {

        //CACHE
        RequestsCacheModel cachedRequest = api.requestsCacheHelper.getCachedRequest(this.jsonCacheRequest.toString());

        if (cachedRequest != null) {

            TrajectoryPerformanceResponseModel _responseModel = api.parseWithGson(cachedRequest.getResponse(), TrajectoryPerformanceResponseModel.class);

            // An entry that parses to null reports GeneralException, so a bad cached body is not
            // mistaken for a network problem.
            if (_responseModel == null) {
                singleSubscriber.onError(new GeneralException());
            } else {
                // Distinguishes fallback data from a live result for subscribers.
                _responseModel.cached = true;
                singleSubscriber.onSuccess(_responseModel);
            }
        } else {
            singleSubscriber.onError(new NetworkException());
        }
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {

        if (response.isSuccessful()) {

            // With no body, null is parsed and the result checks below reject it.
            String theResponse = response.body() != null ? response.body().string() : null;
            TrajectoryPerformanceResponseModel responseModel = api.parseWithGson(theResponse, TrajectoryPerformanceResponseModel.class);

            // For example, a 200 whose model has an error emits a plain Exception and the cache
            // keeps whatever it held.
            if (responseModel != null && responseModel.getError() == null && responseModel.getResponse() != null) {
                api.requestsCacheHelper.saveCallToCache(this.jsonCacheRequest.toString(), theResponse);
                singleSubscriber.onSuccess(responseModel);
            } else {
                singleSubscriber.onError(new Exception());
            }
        } else {
            // The unread body is released before the status code is checked.
            response.close();
            if (response.code() == 401)
                singleSubscriber.onError(new AuthException());
            else
                singleSubscriber.onError(new GeneralException());
        }
    }
}
