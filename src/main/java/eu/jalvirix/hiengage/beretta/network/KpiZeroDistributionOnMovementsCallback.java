/*
 * Delivers the zero-distribution-on-movements KPI reply to one RxJava emitter, with the api's
 * request cache as a fallback. A reply counts as good only when it parses, has a response part and
 * has no error. A good reply's raw text is saved under the string form of jsonCacheRequest. When
 * the transport fails, onFailure reads the same key and replays that text. Status 401 maps to
 * AuthException and other bad replies map to GeneralException, so the caller can tell them apart.
 */
package eu.jalvirix.hiengage.beretta.network;

import androidx.annotation.NonNull;

import eu.jalvirix.hiengage.beretta.network.APIExceptions.AuthException;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.GeneralException;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.NetworkException;
import eu.jalvirix.hiengage.beretta.network.kpi.KpiZeroDistributionOnMovementsResponseModel;
import eu.jalvirix.hiengage.beretta.storage.RequestsCacheModel;
import eu.jalvirix.hiengage.beretta.utils.LogUtils;

import io.reactivex.SingleEmitter;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

class KpiZeroDistributionOnMovementsCallback implements Callback {
    final BerettaAPI api;
    final JSONObject jsonCacheRequest;
    final SingleEmitter emitter;

    KpiZeroDistributionOnMovementsCallback(BerettaAPI api, JSONObject jsonCacheRequest, SingleEmitter emitter) {
        this.api = api;
        this.jsonCacheRequest = jsonCacheRequest;
        this.emitter = emitter;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        // This uses the same key string that onResponse writes, so a hit is always a body that
        // once passed the full success check.
        RequestsCacheModel cacheRequest = api.requestsCacheHelper.getCachedRequest(jsonCacheRequest.toString());
        if (cacheRequest != null) {
            KpiZeroDistributionOnMovementsResponseModel responseModel =
                    api.parseWithGson(cacheRequest.getResponse(), KpiZeroDistributionOnMovementsResponseModel.class);
            LogUtils.LOGD("Cache", "Call Failed, load from cache");
            // A stored body that fails to parse is treated like a cache miss and reported as a
            // NetworkException.
            if (responseModel != null) {
                emitter.onSuccess(responseModel);
            } else {
                emitter.onError(new NetworkException());
            }
        } else {
            emitter.onError(new NetworkException());
        }
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        if (response.isSuccessful() && response.body() != null) {
            // string() reads the whole body and closes it. The same text is parsed here and later
            // cached, so it is not read a second time.
            String strResponse = response.body().string();
            KpiZeroDistributionOnMovementsResponseModel responseModel =
                    api.parseWithGson(strResponse, KpiZeroDistributionOnMovementsResponseModel.class);
            // All three conditions must hold before anything is cached. A 2xx reply carrying an
            // error text emits a plain Exception and leaves the cache unchanged.
            if (responseModel != null
                    && responseModel.getResponse() != null
                    && responseModel.getError() == null) {
                LogUtils.LOGD("Cache", "Call Success, save in cache");
                // Save the request+response in the cache
                api.requestsCacheHelper.saveCallToCache(
                        jsonCacheRequest.toString(), strResponse);
                emitter.onSuccess(responseModel);
            } else {
                emitter.onError(new Exception());
            }
        } else {
            if (response.body() != null) {
                // The body is closed only when it exists, because this branch is also reached when
                // body() is null.
                response.body().close();
            }
            // For example, a 401 gives AuthException, while a 500, or a 200 with no body, gives
            // GeneralException.
            if (response.code() == 401) {
                emitter.onError(new AuthException());
            } else {
                emitter.onError(new GeneralException());
            }
        }
    }
}
