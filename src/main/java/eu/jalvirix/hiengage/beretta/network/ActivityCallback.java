/*
 * Turns the outcome of an asynchronous OkHttp call into one result on an RxJava SingleEmitter,
 * emitting a parsed ActivityResponseModel. A valid 2xx body is parsed with
 * berettaAPI.parseWithGson, and its raw text is stored in berettaAPI.requestsCacheHelper under the
 * request JSON's string. A later transport failure looks up that same key and replays the stored
 * body. HTTP 401 maps to AuthException and any other non-2xx code maps to GeneralException, so
 * subscribers can tell a rejected session from other errors.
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

class ActivityCallback implements Callback {
    final BerettaAPI berettaAPI;
    /**
     * Its string form is the cache key for both saving and lookup, so a failed call can only fall
     * back to a body saved for an identical request string.
     */
    final JSONObject jsonCacheRequest;
    /**
     * Each branch of both callbacks ends in exactly one emitter call.
     */
    final SingleEmitter emitter;

    ActivityCallback(BerettaAPI berettaAPI, JSONObject jsonCacheRequest, SingleEmitter emitter) {
        this.berettaAPI = berettaAPI;
        this.jsonCacheRequest = jsonCacheRequest;
        this.emitter = emitter;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        RequestsCacheModel cachedModel = berettaAPI.requestsCacheHelper.getCachedRequest(jsonCacheRequest.toString());

        if (cachedModel != null) {
            ActivityResponseModel responseModel = berettaAPI.parseWithGson(cachedModel.getResponse(), ActivityResponseModel.class);
            LogUtils.LOGD("Cache", "Call Failed, load from cache");
            // A cached body that no longer parses yields GeneralException, while having no cache
            // entry at all yields NetworkException below.
            if (responseModel != null)
                emitter.onSuccess(responseModel);
            else
                emitter.onError(new GeneralException());

        } else {
            emitter.onError(new NetworkException());
        }
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        if (response.isSuccessful()) {
            // string() reads the whole body and closes it, so this branch needs no explicit close,
            // unlike the error branches.
            String body = response.body().string();
            ActivityResponseModel responseModel = berettaAPI.parseWithGson(body, ActivityResponseModel.class);

            // Caching happens only after validation, so a body carrying an error is never stored
            // and cannot later be replayed as a success.
            if (responseModel != null && responseModel.getResponse() != null && responseModel.getError() == null) {
                LogUtils.LOGD("Cache", "Call Success, save in cache");
                berettaAPI.requestsCacheHelper.saveCallToCache(jsonCacheRequest.toString(), body);
                emitter.onSuccess(responseModel);

            } else {
                // A 2xx reply that fails validation emits a plain Exception, not one of the API
                // exception types.
                emitter.onError(new Exception());
            }


        } else if (response.code() == 401) {
            // Error branches never read the body, so the response is closed here to release it.
            response.close();
            emitter.onError(new AuthException());

        } else {
            response.close();
            emitter.onError(new GeneralException());
        }
    }
}
