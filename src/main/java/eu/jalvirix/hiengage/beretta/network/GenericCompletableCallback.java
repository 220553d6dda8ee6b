/*
 * Completes an RxJava CompletableEmitter, passing on no value, when an OkHttp call returns a 2xx
 * body whose GenericResponseModel has no error and has success set. Transport failures become
 * NetworkException, 401 becomes AuthException and other status codes become GeneralException. A
 * body that is unparsable, or that parses but reports failure, becomes a plain Exception.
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

class GenericCompletableCallback implements Callback {
    final BerettaAPI berettaAPI;
    final CompletableEmitter emitter;

    GenericCompletableCallback(BerettaAPI berettaAPI, CompletableEmitter emitter) {
        this.berettaAPI = berettaAPI;
        this.emitter = emitter;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        emitter.onError(new NetworkException());
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        // A 2xx reply with no body object never reaches parsing; since its code is not 401, it
        // drops to the final branch and emits GeneralException.
        if (response.isSuccessful() && response.body() != null) {
            String stringResponse = response.body().string();
            GenericResponseModel genericResponseModel = berettaAPI.parseWithGson(stringResponse, GenericResponseModel.class);
            if (genericResponseModel != null) {
                // Both checks are needed: a model with error null but success false still emits an
                // Exception.
                if (genericResponseModel.error == null && genericResponseModel.success) {
                    emitter.onComplete();
                } else {
                    emitter.onError(new Exception());
                }
            } else {
                emitter.onError(new Exception());
            }


        } else if (response.code() == 401) {
            // Closing the whole response releases the body that was never read.
            response.close();
            emitter.onError(new AuthException());

        } else {
            // Any other non-2xx code, or a bodiless 2xx reply, ends here.
            response.close();
            emitter.onError(new GeneralException());
        }
    }
}
