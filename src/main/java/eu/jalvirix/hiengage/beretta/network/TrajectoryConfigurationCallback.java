/*
 * Handles the OkHttp result of a trajectory configuration request and emits it through an RxJava
 * SingleEmitter, backed by a cache keyed on the request JSON string. A successful body is parsed
 * into TrajectoryConfigurationResponseModel via BerettaAPI and accepted when its response is
 * present and its error is absent. Accepted bodies are logged, cached and emitted. A transport
 * failure falls back to the cached body under the same key, which is flagged and emitted. Missing
 * cache, 401 and other statuses map to NetworkException, AuthException and GeneralException
 * respectively.
 */
package eu.jalvirix.hiengage.beretta.network;

import androidx.annotation.NonNull;

import eu.jalvirix.hiengage.beretta.network.APIExceptions.AuthException;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.GeneralException;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.NetworkException;
import eu.jalvirix.hiengage.beretta.network.trajectories.TrajectoryConfigurationResponseModel;
import eu.jalvirix.hiengage.beretta.storage.RequestsCacheModel;
import eu.jalvirix.hiengage.beretta.utils.LogUtils;

import io.reactivex.SingleEmitter;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

class TrajectoryConfigurationCallback implements Callback {
    final BerettaAPI api;
    /**
     * Its string form keys both saveCallToCache and getCachedRequest, so the two only match for
     * the same request text.
     */
    final JSONObject jsonCacheRequest;
    final SingleEmitter singleSubscriber;

    TrajectoryConfigurationCallback(BerettaAPI api, JSONObject cachableRequest, SingleEmitter singleSubscriber) {
        this.api = api;
        this.jsonCacheRequest = cachableRequest;
        this.singleSubscriber = singleSubscriber;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {

        //CACHE
        RequestsCacheModel cachedRequest = api.requestsCacheHelper.getCachedRequest(this.jsonCacheRequest.toString());

        if (cachedRequest != null) {

            TrajectoryConfigurationResponseModel _responseModel = api.parseWithGson(cachedRequest.getResponse(), TrajectoryConfigurationResponseModel.class);

            // The flag is set before logging, and the debug line is written whenever an entry
            // exists, even if parsing it gave null.
            if (_responseModel != null) {
                _responseModel.cached = true;
            }

            LogUtils.LOGD("Cache", "Call Failed, load from cache");
            // A null parse of an existing entry is reported as GeneralException.
            if (_responseModel != null)
                singleSubscriber.onSuccess(_responseModel);
            else
                singleSubscriber.onError(new GeneralException());

        } else {
            singleSubscriber.onError(new NetworkException());
        }
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {

        if (response.isSuccessful()) {

            // A missing body passes null to the parser, leaving the null checks below to reject
            // it.
            String theResponse = response.body() != null ? response.body().string() : null;
            TrajectoryConfigurationResponseModel responseModel = api.parseWithGson(theResponse, TrajectoryConfigurationResponseModel.class);

            // Both a present response and a null error are required before anything is cached;
            // otherwise a plain Exception is emitted.
            if (responseModel != null && responseModel.getResponse() != null && responseModel.getError() == null) {
                LogUtils.LOGD("Cache", "Call Success, save in cache");
                api.requestsCacheHelper.saveCallToCache(this.jsonCacheRequest.toString(), theResponse);
                singleSubscriber.onSuccess(responseModel);
            } else {
                singleSubscriber.onError(new Exception());
            }
        } else {
            // On error statuses only the body is closed, when there is one, and the code is read
            // afterward.
            if (response.body() != null) response.body().close();
            if (response.code() == 401)
                singleSubscriber.onError(new AuthException());
            else
                singleSubscriber.onError(new GeneralException());
        }
    }
}
