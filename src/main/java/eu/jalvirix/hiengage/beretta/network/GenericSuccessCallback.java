/*
 * Completes an RxJava CompletableEmitter when an OkHttp call returns a 2xx body whose
 * GenericResponseModel reports success through isSuccess(). Unlike the other completable callbacks
 * in this package, it ignores the model's error field and maps every rejected body to
 * GeneralException. Transport failures give NetworkException and 401 gives AuthException.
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

class GenericSuccessCallback implements Callback {
    final BerettaAPI berettaAPI;
    final CompletableEmitter emitter;

    GenericSuccessCallback(BerettaAPI berettaAPI, CompletableEmitter emitter) {
        this.berettaAPI = berettaAPI;
        this.emitter = emitter;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        emitter.onError(new NetworkException());
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        // A 2xx reply without a body object skips parsing and falls through to GeneralException.
        if (response.isSuccessful() && response.body() != null) {
            String stringResponse = response.body().string();
            GenericResponseModel genericResponseModel = berettaAPI.parseWithGson(stringResponse, GenericResponseModel.class);

            // isSuccess() is checked for null before it is unboxed, so a body with no success
            // value fails with GeneralException instead of throwing.
            if (genericResponseModel != null && genericResponseModel.isSuccess() != null && genericResponseModel.isSuccess()) {
                emitter.onComplete();
            } else {
                emitter.onError(new GeneralException());
            }


        } else if (response.code() == 401) {
            // The body is closed only if present, since nothing is read from it here.
            if (response.body() != null) response.body().close();
            emitter.onError(new AuthException());

        } else {
            if (response.body() != null) response.body().close();
            emitter.onError(new GeneralException());
        }
    }
}
