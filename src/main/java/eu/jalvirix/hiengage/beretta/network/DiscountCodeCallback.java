/*
 * Turns an OkHttp call for a discount code into an RxJava Single result, with a request-keyed
 * response cache as the fallback. A successful HTTP response is parsed into GetDiscountCode via
 * BerettaAPI and is accepted only when it holds a non-empty discount code. An accepted body is
 * saved under the request JSON string before it is emitted. On transport failure the cache is read
 * with the same key, and a parsed entry is emitted flagged as cached. Status 401 maps to
 * AuthException and any other non-2xx status maps to GeneralException.
 */
package eu.jalvirix.hiengage.beretta.network;

import eu.jalvirix.hiengage.beretta.network.APIExceptions.AuthException;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.GeneralException;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.NetworkException;
import eu.jalvirix.hiengage.beretta.storage.RequestsCacheModel;
import eu.jalvirix.hiengage.beretta.utils.GenericUtils;

import io.reactivex.SingleEmitter;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

class DiscountCodeCallback implements Callback
{
    final BerettaAPI api;
    /**
     * Its string form is the cache key that both onResponse and onFailure use, so the save and the
     * lookup match only when the request text is identical.
     */
    final JSONObject jsonCacheRequest;
    final SingleEmitter singleSubscriber;

    DiscountCodeCallback(BerettaAPI api, JSONObject cachableRequest, SingleEmitter singleSubscriber)
    {
        this.api = api;
        this.jsonCacheRequest= cachableRequest;
        this.singleSubscriber = singleSubscriber;
    }

    @Override
    public void onFailure(Call call, IOException e)
    {
        //CACHE
        RequestsCacheModel cachedRequest = api.requestsCacheHelper.getCachedRequest(this.jsonCacheRequest.toString());
        // A missing entry gives NetworkException, and an entry whose parse gives null gives
        // GeneralException.
        if(cachedRequest != null)
        {
            GetDiscountCode _getDiscountCode = api.parseWithGson(cachedRequest.getResponse(), GetDiscountCode.class);
            if (_getDiscountCode != null)
            {
                // Marks the result as coming from the cache rather than from the server.
                _getDiscountCode.cached = true;
                singleSubscriber.onSuccess(_getDiscountCode);
            }
            else
                singleSubscriber.onError(new GeneralException());
        }
        else
            singleSubscriber.onError(new NetworkException());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException
    {
        if(response.isSuccessful())
        {
            String theResponse = response.body().string();

            GetDiscountCode getDiscountCode = api.parseWithGson(theResponse, GetDiscountCode.class);

            // Validity rests on discountCode passing GenericUtils.stringIsNotEmpty, and no error
            // field is checked; for example, an empty code emits a plain Exception and nothing is
            // cached.
            if(getDiscountCode != null && getDiscountCode.response != null && GenericUtils.stringIsNotEmpty(getDiscountCode.response.discountCode))
            {
                api.requestsCacheHelper.saveCallToCache(this.jsonCacheRequest.toString(), theResponse);
                singleSubscriber.onSuccess(getDiscountCode);
            }
            else
                singleSubscriber.onError(new Exception());
        }
        else
        {
            // The unread body is released before the status is inspected, since close leaves the
            // code readable.
            response.close();
            if(response.code() == 401)
                singleSubscriber.onError(new AuthException());
            else
                singleSubscriber.onError(new GeneralException());
        }
    }
}
