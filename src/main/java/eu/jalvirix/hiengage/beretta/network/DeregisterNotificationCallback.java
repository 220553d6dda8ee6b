/*
 * Adapts an OkHttp callback to an RxJava SingleEmitter for a deregistration request. It succeeds
 * only when the parsed DeregisterNotificationResponseModel reports its response as deleted.
 * Nothing is cached: a transport failure goes straight to GeneralException, not NetworkException
 * as in the cached callbacks, and HTTP 401 maps to AuthException.
 */
package eu.jalvirix.hiengage.beretta.network;

import androidx.annotation.NonNull;

import eu.jalvirix.hiengage.beretta.network.APIExceptions.AuthException;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.GeneralException;

import io.reactivex.SingleEmitter;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class DeregisterNotificationCallback implements Callback {
    final BerettaAPI berettaAPI;
    final SingleEmitter emitter;

    DeregisterNotificationCallback(BerettaAPI berettaAPI, SingleEmitter emitter) {
        this.berettaAPI = berettaAPI;
        this.emitter = emitter;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        emitter.onError(new GeneralException());
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        if (response.isSuccessful()) {
            // A missing body passes null to parseWithGson, and any null model it returns falls
            // into the GeneralException branch below.
            String body = response.body() != null ? response.body().string() : null;
            DeregisterNotificationResponseModel responseModel = berettaAPI.parseWithGson(body, DeregisterNotificationResponseModel.class);

            if (responseModel != null && responseModel.error == null && responseModel.response != null &&
                    responseModel.response.deleted) {
                emitter.onSuccess(responseModel);

            } else {
                emitter.onError(new GeneralException());
            }


        } else if (response.code() == 401) {
            // The body is never read on this path, so the response is closed before the error is
            // emitted.
            response.close();
            emitter.onError(new AuthException());

        } else {
            response.close();
            emitter.onError(new GeneralException());
        }
    }
}
