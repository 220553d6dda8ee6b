/*
 * Bridges an OkHttp registration call to an RxJava SingleEmitter. It emits the parsed
 * RegisterForNotificationModel only when the model has no error and its response carries a
 * non-null sid. Nothing is cached: a transport failure emits GeneralException, 401 emits
 * AuthException and any other non-2xx code emits GeneralException.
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

class RegisterNotificationCallback implements Callback {
    final BerettaAPI berettaAPI;
    final SingleEmitter emitter;

    RegisterNotificationCallback(BerettaAPI berettaAPI, SingleEmitter emitter) {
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
            // A missing body becomes null for parseWithGson; a null model fails the check below
            // with a plain Exception.
            String body = response.body() != null ? response.body().string() : null;
            RegisterForNotificationModel responseModel = berettaAPI.parseWithGson(body, RegisterForNotificationModel.class);
            // Example: a 200 reply whose response part lacks sid still errors, so a successful
            // emission always carries a sid.
            if (responseModel != null && responseModel.error == null && responseModel.response != null && responseModel.response.sid != null) {
                emitter.onSuccess(responseModel);
            } else {
                emitter.onError(new Exception());
            }


        } else if (response.code() == 401) {
            // The body is unread on this path, so the response is closed first.
            response.close();
            emitter.onError(new AuthException());

        } else {
            response.close();
            emitter.onError(new GeneralException());
        }
    }
}
