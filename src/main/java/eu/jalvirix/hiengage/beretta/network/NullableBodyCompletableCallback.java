/*
 * Completes an RxJava CompletableEmitter for calls whose 2xx reply may carry no body. Instead of
 * rejecting a missing body up front, it hands null to parseWithGson and lets the model checks
 * decide. A model is accepted only with error null and success set; anything else emits a plain
 * Exception, while 401 and other codes map to AuthException and GeneralException.
 */
package eu.jalvirix.hiengage.beretta.network;

import androidx.annotation.NonNull;

import eu.jalvirix.hiengage.beretta.network.APIExceptions.AuthException;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.GeneralException;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.NetworkException;

import io.reactivex.CompletableEmitter;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class NullableBodyCompletableCallback implements Callback {
    final BerettaAPI berettaAPI;
    final CompletableEmitter emitter;

    NullableBodyCompletableCallback(BerettaAPI berettaAPI, CompletableEmitter emitter) {
        this.berettaAPI = berettaAPI;
        this.emitter = emitter;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        emitter.onError(new NetworkException());
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        if (response.isSuccessful()) {
            // Reading through string() also closes the body, so only the non-2xx branches close
            // explicitly.
            String body = response.body() != null ? response.body().string() : null;
            GenericResponseModel genericResponseModel = berettaAPI.parseWithGson(body, GenericResponseModel.class);

            // Example: a 204 reply with no body gives a null string; if the parsed model is null,
            // the emitter receives an Exception rather than completing.
            if (genericResponseModel != null && genericResponseModel.error == null && genericResponseModel.success) {
                emitter.onComplete();

            } else {
                emitter.onError(new Exception());
            }


        } else if (response.code() == 401) {
            // The unread response is closed before reporting the session error.
            response.close();
            emitter.onError(new AuthException());

        } else {
            response.close();
            emitter.onError(new GeneralException());
        }
    }
}
