/*
 * Applies the same completion rules as GenericCompletableCallback to an RxJava CompletableEmitter.
 * A 2xx body must parse into a GenericResponseModel with no error and success set. Otherwise it
 * emits NetworkException on transport failure, AuthException on 401 and GeneralException for other
 * codes. It differs only in that its error branches close the response body, after a null check,
 * rather than the Response object.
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

class GenericCompletableCallbackB implements Callback {
    final BerettaAPI berettaAPI;
    final CompletableEmitter emitter;

    GenericCompletableCallbackB(BerettaAPI berettaAPI, CompletableEmitter emitter) {
        this.berettaAPI = berettaAPI;
        this.emitter = emitter;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        emitter.onError(new NetworkException());
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        // The body null check also sends a bodiless 2xx reply to GeneralException in the last
        // branch, because its code is not 401.
        if (response.isSuccessful() && response.body() != null) {
            String stringResponse = response.body().string();
            GenericResponseModel genericResponseModel = berettaAPI.parseWithGson(stringResponse, GenericResponseModel.class);
            if (genericResponseModel != null) {
                // A parsed model failing either check, like a null model below, emits a plain
                // Exception rather than GeneralException.
                if (genericResponseModel.error == null && genericResponseModel.success) {
                    emitter.onComplete();
                } else {
                    emitter.onError(new Exception());
                }
            } else {
                emitter.onError(new Exception());
            }


        } else if (response.code() == 401) {
            // Only the body is closed, and only when it exists; it is not read on this path.
            if (response.body() != null) response.body().close();
            emitter.onError(new AuthException());

        } else {
            // The same guarded close applies to every other non-2xx code before GeneralException
            // is emitted.
            if (response.body() != null) response.body().close();
            emitter.onError(new GeneralException());
        }
    }
}
