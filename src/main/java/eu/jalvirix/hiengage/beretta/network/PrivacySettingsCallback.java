/*
 * Fetches a PrivacySettingsResponseModel for an RxJava SingleEmitter through an OkHttp callback,
 * with offline fallback through berettaAPI.requestsCacheHelper keyed by the request JSON's string.
 * A 2xx body is accepted when it parses and has no error; it is then saved under that key and
 * emitted. A later transport failure replays the saved body. Every offline failure, including an
 * unparsable cache entry, emits NetworkException, and no cached flag is set on replayed data.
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

class PrivacySettingsCallback implements Callback {
    final BerettaAPI berettaAPI;
    /**
     * Its string form must match between the save after success and the lookup after failure for
     * the fallback to find anything.
     */
    final JSONObject jsonCacheRequest;
    final SingleEmitter emitter;

    PrivacySettingsCallback(BerettaAPI berettaAPI, JSONObject jsonCacheRequest, SingleEmitter emitter) {
        this.berettaAPI = berettaAPI;
        this.jsonCacheRequest = jsonCacheRequest;
        this.emitter = emitter;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        RequestsCacheModel cachedModel = berettaAPI.requestsCacheHelper.getCachedRequest(jsonCacheRequest.toString());

        if (cachedModel != null) {
            PrivacySettingsResponseModel responseModel = berettaAPI.parseWithGson(cachedModel.getResponse(), PrivacySettingsResponseModel.class);
            // The log line is written even when the cached body then fails to parse.
            LogUtils.LOGD("Cache", "Call Failed, load from cache");
            if (responseModel != null) {
                emitter.onSuccess(responseModel);
            } else {
                // An unreadable cache entry is reported as NetworkException, the same as having no
                // entry.
                emitter.onError(new NetworkException());
            }

        } else {
            emitter.onError(new NetworkException());
        }
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        // A bodiless 2xx reply skips parsing and, not being 401, reaches the GeneralException
        // branch.
        if (response.isSuccessful() && response.body() != null) {
            String body = response.body().string();
            PrivacySettingsResponseModel responseModel = berettaAPI.parseWithGson(body, PrivacySettingsResponseModel.class);
            // Only the error field is checked, so any body that parses with no error is cached and
            // emitted.
            if (responseModel != null && responseModel.getError() == null) {
                LogUtils.LOGD("Cache", "Call Success, save in cache");
                berettaAPI.requestsCacheHelper.saveCallToCache(jsonCacheRequest.toString(), body);
                emitter.onSuccess(responseModel);
            } else {
                // A 2xx body that is unparsable or carries an error emits a plain Exception and
                // leaves any earlier cache entry in place.
                emitter.onError(new Exception());
            }
        } else if (response.code() == 401) {
            // Closing releases the unread body before reporting the session error.
            response.close();
            emitter.onError(new AuthException());
        } else {
            response.close();
            emitter.onError(new GeneralException());
        }
    }
}
