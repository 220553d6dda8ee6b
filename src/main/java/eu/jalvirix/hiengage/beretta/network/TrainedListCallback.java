/*
 * Resolves an RxJava SingleEmitter with the shooters list taken from a TrainedListResponseModel,
 * not with the model itself. A live 2xx body must parse, report isSuccess() true and carry a
 * response part. Only then is it cached in berettaAPI.requestsCacheHelper under the request JSON's
 * string and its shooters emitted. On transport failure the saved body for that key is parsed and
 * held to the same test before its shooters are emitted.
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

class TrainedListCallback implements Callback {
    final BerettaAPI berettaAPI;
    /**
     * The string form of this request is the cache key for both the save and the fallback lookup.
     */
    final JSONObject jsonCacheRequest;
    final SingleEmitter emitter;

    TrainedListCallback(BerettaAPI berettaAPI, JSONObject jsonCacheRequest, SingleEmitter emitter) {
        this.berettaAPI = berettaAPI;
        this.jsonCacheRequest = jsonCacheRequest;
        this.emitter = emitter;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        RequestsCacheModel cachedModel = berettaAPI.requestsCacheHelper.getCachedRequest(jsonCacheRequest.toString());

        if (cachedModel != null) {
            TrainedListResponseModel responseModel = berettaAPI.parseWithGson(cachedModel.getResponse(), TrainedListResponseModel.class);
            // A cached body that does not parse emits GeneralException, while a missing entry
            // emits NetworkException below.
            if (responseModel == null) {
                emitter.onError(new GeneralException());
            } else {
                // The model is flagged as coming from the cache before the success check.
                responseModel.cached = true;
                // Cached bodies face the same success test as live ones; failing it emits
                // GeneralException.
                if (responseModel != null && responseModel.isSuccess() != null && responseModel.isSuccess() && responseModel.getResponse() != null) {
                    emitter.onSuccess(responseModel.getResponse().getShooters());

                } else {
                    emitter.onError(new GeneralException());
                }
            }

        } else {
            emitter.onError(new NetworkException());
        }
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        if (response.isSuccessful()) {
            // string() reads the body fully and closes it.
            String body = response.body().string();
            TrainedListResponseModel responseModel = berettaAPI.parseWithGson(body, TrainedListResponseModel.class);

            // isSuccess() is null-checked before unboxing. For example, a body lacking the success
            // value emits a plain Exception and is not cached.
            if (responseModel != null && responseModel.isSuccess() != null && responseModel.isSuccess() && responseModel.getResponse() != null) {
                berettaAPI.requestsCacheHelper.saveCallToCache(jsonCacheRequest.toString(), body);
                emitter.onSuccess(responseModel.getResponse().getShooters());

            } else {
                emitter.onError(new Exception());
            }


        } else if (response.code() == 401) {
            // The response is closed because its body is never read here.
            response.close();
            emitter.onError(new AuthException());

        } else {
            // Any other non-2xx code closes the response and reports GeneralException.
            response.close();
            emitter.onError(new GeneralException());
        }
    }
}
