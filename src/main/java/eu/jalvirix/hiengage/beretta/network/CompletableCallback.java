/*
 * Adapts an OkHttp call whose body is never used into an RxJava CompletableEmitter. Transport
 * failures become NetworkException, 2xx statuses complete, 401 gives AuthException and any other
 * status gives GeneralException. No cache is involved.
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

class CompletableCallback implements Callback {
    final BerettaAPI api;
    final CompletableEmitter emitter;

    CompletableCallback(BerettaAPI api, CompletableEmitter emitter) {
        this.api = api;
        this.emitter = emitter;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        emitter.onError(new NetworkException());
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        // The body is released first because nothing reads it, while the status fields stay
        // readable after close.
        response.close();
        if (response.isSuccessful()) {
            emitter.onComplete();
        } else {
            if (response.code() == 401)
                emitter.onError(new AuthException());
            else
                emitter.onError(new GeneralException());
        }
    }
}
