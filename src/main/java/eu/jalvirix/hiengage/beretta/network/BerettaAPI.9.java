package eu.jalvirix.hiengage.beretta.network;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.internal.Primitives;
import eu.jalvirix.hiengage.beretta.models.EquipmentType;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.AuthException;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.GeneralException;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.InvalidAssociationCodeException;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.NetworkException;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.UserFoundException;
import eu.jalvirix.hiengage.beretta.storage.RequestsCacheHelper;
import eu.jalvirix.hiengage.beretta.storage.RequestsCacheModel;
import eu.jalvirix.hiengage.beretta.utils.LanguageUtils;
import eu.jalvirix.hiengage.beretta.utils.LogUtils;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every request is enqueued on httpClient, so results arrive on OkHttp's dispatcher threads, not
 * on the calling thread. Older methods report through ResponseCallback, newer ones through RxJava
 * Single and Completable.
 */
public class BerettaAPI {
  private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

  private OkHttpClient httpClient;
  private Gson gson;
  RequestsCacheHelper requestsCacheHelper;

  /**
   * For each request at most one of these is invoked. onResponse is for a 2xx with a true success
   * flag, onAuthError for HTTP 401, and onNetworkError when no response arrived, including a
   * cancelled call. onError covers everything else, including a body that fails to parse.
   */
  public interface ResponseCallback<T> {
    /**
     * Call back with a valid response
     *
     * @param call
     * @param response the value of T
     */
    void onResponse(Call call, T response);

    /**
     * Call back for a generic invalid request
     *
     * @param call
     */
    void onError(Call call);

    /**
     * Call back for an auth invalid request
     *
     * @param call
     */
    void onAuthError(Call call);

    /**
     * Call back for a network error
     *
     * @param call
     */
    void onNetworkError(Call call);
  }

  /**
   * Routes a Trainer removing API call to the server. Calls back for response or error.
   *
   * @param trainerId id of the trainer associated
   * @param callback       the communication callback
   */
  public void removeTrainer(long trainerId, final ResponseCallback<GenericResponseModel> callback) {
    JSONObject parameters = new JSONObject();
    try {
      // The id goes out as a JSON string, not a number, so 42 becomes "42".
      parameters.put("id", String.valueOf(trainerId));
    } catch (JSONException e) {
      e.printStackTrace();
    }
    RequestBody body = RequestBody.create(JSON, parameters.toString());
    final String requestTag = "https://service.example/api/shooter/team/trainer/remove";
    // The tag is the full URL, so cancelPreviousCallByTag with that URL targets this request.
    Request request = new Request.Builder().url(requestTag).post(body).tag(requestTag).build();

    httpClient.newCall(request).enqueue(new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        // callback may be null; the request still runs and its outcome is dropped.
        if (callback != null) {
          callback.onNetworkError(call);
        }
      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        if (response.isSuccessful()) {
          // string() reads the whole body and closes it, so it can be consumed only once.
          String responseData = response.body().string();
          GenericResponseModel responsesModel = parseWithGson(responseData, GenericResponseModel.class);
          if (callback != null) {
            // isSuccess() is a Boolean that may be null when the field is absent. The null check
            // avoids an unboxing NullPointerException, and a missing or false flag counts as an
            // error.
            if (responsesModel != null && responsesModel.isSuccess() != null && responsesModel.isSuccess()) {
              // The body carries nothing beyond the success flag, so null is passed as the
              // response value and callers must not read it.
              callback.onResponse(call, null);
            } else {
              callback.onError(call);
            }
          }
        } else {
          // Only 401 is treated as an auth failure; 403 and every other non-2xx code go to
          // onError.
          if (response.code() == 401) {
            if (callback != null) {
              callback.onAuthError(call);
            }
          } else {
            if (callback != null) {
              callback.onError(call);
            }
          }
        }
      }
    });
  }

  /**
   * Routes a Trained user removing API call to the server. Calls back for response or error.
   *
   * @param trainedId id of the trained user associated
   * @param callback       the communication callback
   */
  public void removeTrained(long trainedId, final ResponseCallback<GenericResponseModel> callback) {
    // Same request shape and outcome mapping as removeTrainer; only the endpoint differs.
    JSONObject parameters = new JSONObject();
    try {
      parameters.put("id", String.valueOf(trainedId));
    } catch (JSONException e) {
      e.printStackTrace();
    }
    RequestBody body = RequestBody.create(JSON, parameters.toString());
    final String requestTag = "https://service.example/api/shooter/team/trained/remove";
    Request request = new Request.Builder().url(requestTag).post(body).tag(requestTag).build();

    httpClient.newCall(request).enqueue(new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        if (callback != null) {
          callback.onNetworkError(call);
        }
      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        if (response.isSuccessful()) {
          String responseData = response.body().string();
          GenericResponseModel responsesModel = parseWithGson(responseData, GenericResponseModel.class);
          if (callback != null) {
            if (responsesModel != null && responsesModel.isSuccess() != null && responsesModel.isSuccess()) {
              callback.onResponse(call, null);
            } else {
              callback.onError(call);
            }
          }
        } else {
          if (response.code() == 401) {
            if (callback != null) {
              callback.onAuthError(call);
            }
          } else {
            if (callback != null) {
              callback.onError(call);
            }
          }
        }
      }
    });
  }

  /**
   * Route a response body into a typed POJO through GSON parsing. If the conversion fails, it
   * returns null.
   *
   * @param body      the response body from a network call
   * @param bodyClass the POJO class
   * @param <T>       the POJO Type
   * @return the POJO object
   */
  final <T> T parseWithGson(String body, Class<T> bodyClass) {
    // Returns null instead of throwing for any null argument or any exception from Gson, so every
    // caller must null-check the result.
    if (gson != null && body != null && bodyClass != null) {
      T responsesModel = null;
      try {
        responsesModel = gson.fromJson(body, bodyClass);
        // Primitives.wrap lets a primitive class such as int.class be passed. The boxed value is
        // cast through Integer.class, since int.class.cast would reject it.
        return Primitives.wrap(bodyClass).cast(responsesModel);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return null;
  }

  /**
   * Routes an API call setting the default equipment of a type for a serie. Calls back for response or error.
   *
   * @param seriesId
   * @param equipmentId
   * @param type
   * @param callback          the communication callback
   */
  public void setDefaultForSerieByType(long seriesId, long equipmentId, EquipmentType type, final ResponseCallback<GenericResponseModel> callback) {
    JSONObject parameters = new JSONObject();
    try {
      // type must be non-null, or getName throws before any request is made. Both ids are sent as
      // strings, as in the team calls.
      parameters.put("type", type.getName());
      parameters.put("equipment_id", String.valueOf(equipmentId));
      parameters.put("serie_id", String.valueOf(seriesId));
    } catch (JSONException e) {
      e.printStackTrace();
    }
    RequestBody body = RequestBody.create(JSON, parameters.toString());
    final String requestTag = "https://service.example/api/shooter/equipment/setDefaultForSerieByType";
    Request request = new Request.Builder().url(requestTag).post(body).tag(requestTag).build();

    httpClient.newCall(request).enqueue(new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        if (callback != null) {
          callback.onNetworkError(call);
        }
      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        if (response.isSuccessful()) {
          String responseData = response.body().string();
          GenericResponseModel responsesModel = parseWithGson(responseData, GenericResponseModel.class);
          if (callback != null) {
            if (responsesModel != null && responsesModel.isSuccess() != null && responsesModel.isSuccess()) {
              callback.onResponse(call, null);
            } else {
              callback.onError(call);
            }
          }
        } else {
          if (response.code() == 401) {
            if (callback != null) {
              callback.onAuthError(call);
            }
          } else {
            if (callback != null) {
              callback.onError(call);
            }
          }
        }
      }
    });
  }


  /**
   * Allows to cancel all requests currently queued or running
   *
   */
  public void cancelPreviousCall() {
    // The counts are checked only so the log line is written when something was actually
    // cancelled. cancelAll stops every call on this client's dispatcher. Cancelled calls report
    // through onFailure, so they surface as network errors, or as cached data for
    // getImportableSessions and getFeaturesStatus.
    if (httpClient.dispatcher().runningCallsCount() != 0 || httpClient.dispatcher().queuedCallsCount() != 0) {
      httpClient.dispatcher().cancelAll();
      LogUtils.LOGD("BerettaAPI", "requests cancelled");
    }
  }

  /**
   * Allows to cancel the queued or running requests with tag <code>tag</code>
   *
   */
  public void cancelPreviousCallByTag(String tag) {
    // Tags are compared with equals, so the argument must match the tag exactly. That is the full
    // URL for the team, equipment and Twilio token calls, but only the relative path for
    // getImportableSessions and getFeaturesStatus. Queued calls are scanned before running ones.
    for (Call call : httpClient.dispatcher().queuedCalls()) {
      if (call.request().tag().equals(tag)) {
        call.cancel();
      }
    }
    for (Call call : httpClient.dispatcher().runningCalls()) {
      if (call.request().tag().equals(tag)) {
        call.cancel();
      }
    }
  }

  /**
   * Allows to cancel all requests currently queued or running except for the ones with tag <code>tag</code>
   */
  private void cancelPreviousCallExcludingTag(String tag) {
    // Inverse of cancelPreviousCallByTag. Requests tagged tag stay alive, and every other
    // cancelled tag is logged.
    for (Call call : httpClient.dispatcher().queuedCalls()) {
      if (!call.request().tag().equals(tag)) {
        LogUtils.LOGD("BerettaAPI", "requests cancelled: " + call.request().tag());
        call.cancel();
      }
    }
    for (Call call : httpClient.dispatcher().runningCalls()) {
      if (!call.request().tag().equals(tag)) {
        LogUtils.LOGD("BerettaAPI", "requests cancelled: " + call.request().tag());
        call.cancel();
      }
    }
  }

  /**
   * The language string is sent as the lang_code query parameter, which appendQueryParameter
   * encodes.
   */
  public Uri getLocalizedPrivacyUrl() {
    final String locale = LanguageUtils.getLanguageString();
    Uri.Builder uriBuilder = Uri.parse("https://service.example/privacy").buildUpon();
    uriBuilder.appendQueryParameter("lang_code", locale);
    return uriBuilder.build();
  }

  /**
   * Same construction as getLocalizedPrivacyUrl, for the terms page.
   */
  public Uri getLocalizedTosUrl() {
    final String locale = LanguageUtils.getLanguageString();
    Uri.Builder uriBuilder = Uri.parse("https://service.example/ts").buildUpon();
    uriBuilder.appendQueryParameter("lang_code", locale);
    return uriBuilder.build();
  }

  /**
   * Same construction as getLocalizedPrivacyUrl, for the support page.
   */
  public Uri getLocalizedSupportUrl() {
    final String locale = LanguageUtils.getLanguageString();
    Uri.Builder uriBuilder = Uri.parse("https://service.example/support").buildUpon();
    uriBuilder.appendQueryParameter("lang_code", locale);
    return uriBuilder.build();
  }

  /**
   * Call RX API to associate email or number
   *
   * @param value Email or Number
   * @return Completable
   */
  public Completable associateEmailOrNumber(final String value) {
    // The request is built and sent only when the Completable is subscribed, and again on each new
    // subscription. A true success flag completes it. A false flag with error "user_found_error"
    // maps to UserFoundException. HTTP 401 maps to AuthException, other non-2xx codes to
    // GeneralException, and a transport failure to NetworkException.
    return Completable.create(new CompletableOnSubscribe() {
      @Override
      public void subscribe(CompletableEmitter emitter) throws Exception {
        JSONObject parameters = new JSONObject();
        try {
          parameters.put("value", value);
        } catch (JSONException e) {
          e.printStackTrace();
        }
        RequestBody body = RequestBody.create(JSON, parameters.toString());

        final String requestTag = "https://service.example/api/auth/associate/login";
        // No tag is set, so no string passed to cancelPreviousCallByTag can match this request.
        Request request = new Request.Builder().url(requestTag).post(body).build();

        httpClient.newCall(request).enqueue(new Callback() {
          @Override
          public void onFailure(Call call, IOException e) {
            emitter.onError(new NetworkException());
          }

          @Override
          public void onResponse(Call call, Response response) throws IOException {
            if (response.isSuccessful()) {

              String responseData = response.body().string();
              GenericResponseModel responsesModel = parseWithGson(responseData, GenericResponseModel.class);

              if (responsesModel != null && responsesModel.success != null) {
                if (responsesModel.success) {
                  emitter.onComplete();
                } else if (responsesModel.error != null && responsesModel.error.equals("user_found_error")) {
                  emitter.onError(new UserFoundException());
                }
              }
            } else {
              if (response.code() == 401) {
                emitter.onError(new AuthException());
              } else {
                emitter.onError(new GeneralException());
              }
            }
          }
        });
      }
    });
  }

  /**
   * Call RX API to validate association number
   *
   * @param code
   * @return Completable
   */
  public Completable associateValidateNumber(final String code) {
    // Same mapping as associateEmailOrNumber, except that the server error "invalid_code" becomes
    // InvalidAssociationCodeException.
    return Completable.create(new CompletableOnSubscribe() {
      @Override
      public void subscribe(CompletableEmitter emitter) throws Exception {
        JSONObject parameters = new JSONObject();
        try {
          parameters.put("code", code);
        } catch (JSONException e) {
          e.printStackTrace();
        }
        RequestBody body = RequestBody.create(JSON, parameters.toString());

        final String requestTag = "https://service.example/api/auth/activate/mobile";

        Request request = new Request.Builder().url(requestTag).post(body).build();

        httpClient.newCall(request).enqueue(new Callback() {
          @Override
          public void onFailure(Call call, IOException e) {
            emitter.onError(new NetworkException());
          }

          @Override
          public void onResponse(Call call, Response response) throws IOException {
            if (response.isSuccessful()) {
              String responseData = response.body().string();
              GenericResponseModel responsesModel = parseWithGson(responseData, GenericResponseModel.class);

              if (responsesModel != null && responsesModel.success != null) {
                if (responsesModel.success) {
                  emitter.onComplete();
                } else if (responsesModel.error != null && responsesModel.error.equals("invalid_code")) {
                  emitter.onError(new InvalidAssociationCodeException());
                }
              }

            } else {
              if (response.code() == 401) {
                emitter.onError(new  AuthException());
              } else {
                emitter.onError(new GeneralException());
              }
            }

          }
        });
      }
    });
  }

  /**
   * Call RX API to Deregister address for notifications
   *
   * @param address
   * @return Single<DeregisterNotificationResponseModel>
   */
  public Single<DeregisterNotificationResponseModel> deregisterNotification(final String address) {
    // Success depends only on error being null and response being present; the success flag is not
    // read. Body-level failures surface as a plain Exception, distinct from the AuthException and
    // GeneralException used for HTTP codes.
    return Single.create(emitter -> {
      JSONObject parameters = new JSONObject();
      try {
        parameters.put("bindingSid", address);
      } catch (JSONException e) {
        e.printStackTrace();
      }
      RequestBody body = RequestBody.create(JSON, parameters.toString());

      final String requestTag = "https://service.example/api/messaging/address/deregister";

      Request request = new Request.Builder().url(requestTag).post(body).build();

      httpClient.newCall(request).enqueue(new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
          emitter.onError(new NetworkException());
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
          if (response.isSuccessful()) {
            String responseData = response.body().string();
            DeregisterNotificationResponseModel responsesModel = parseWithGson(responseData, DeregisterNotificationResponseModel.class);

            if (responsesModel != null && responsesModel.error == null && responsesModel.response != null) {
              emitter.onSuccess(responsesModel);
            } else {
              emitter.onError(new Exception());
            }
          } else {
            if (response.code() == 401) {
              emitter.onError(new AuthException());
            } else {
              emitter.onError(new GeneralException());
            }
          }
        }
      });
    });
  }

  /**
   * Call RX API to Register address for notifications
   *
   * @param userId
   * @param address
   * @return Single<RegisterForNotificationModel>
   */
  public Single<RegisterForNotificationModel> registerForNotification(final String userId, final String address) {
    // Same acceptance rule and error mapping as deregisterNotification.
    return Single.create(emitter -> {
      JSONObject parameters = new JSONObject();
      try {
        parameters.put("userId", userId);
        // The address is registered with the binding type fixed to "fcm".
        parameters.put("bindingType", "fcm");
        parameters.put("address", address);
      } catch (JSONException e) {
        e.printStackTrace();
      }
      RequestBody body = RequestBody.create(JSON, parameters.toString());

      final String requestTag = "https://service.example/api/messaging/address/register";

      Request request = new Request.Builder().url(requestTag).post(body).build();

      httpClient.newCall(request).enqueue(new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
          emitter.onError(new NetworkException());
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
          if (response.isSuccessful()) {
            String responseData = response.body().string();
            RegisterForNotificationModel responsesModel = parseWithGson(responseData, RegisterForNotificationModel.class);

            if (responsesModel != null && responsesModel.error == null && responsesModel.response != null) {
              emitter.onSuccess(responsesModel);
            } else {
              emitter.onError(new Exception());
            }
          } else {
            if (response.code() == 401) {
              emitter.onError(new AuthException());
            } else {
              emitter.onError(new GeneralException());
            }
          }
        }
      });
    });
  }

  /**
   * Call RX API to generate a Twilio token
   *
   * @return Single<TwillioTokenResponseModel>
   */
  public Single<TwillioTokenResponseModel> getTwilioToken() {
    return Single.create(emitter -> {
      // The query type=fcm is part of the URL, and the URL doubles as the tag. With no body,
      // Request.Builder sends a GET.
      String url = Uri.parse("https://service.example/api/messaging/token?type=fcm").buildUpon().build().toString();
      Request request = new Request.Builder().url(url).tag(url).build();

      JSONObject jsonCacheRequest = new JSONObject();
      try {
        jsonCacheRequest.put("url", url);
      } catch (JSONException e) {
        e.printStackTrace();
      }

      httpClient.newCall(request).enqueue(new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
          emitter.onError(new NetworkException());
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
          if (response.isSuccessful()) {
            String responseData = response.body().string();
            TwillioTokenResponseModel responsesModel = parseWithGson(responseData, TwillioTokenResponseModel.class);

            // Accepted only when error is null, success is true and response is present.
            if (responsesModel != null && responsesModel.error == null && responsesModel.success && responsesModel.response != null) {
              emitter.onSuccess(responsesModel);
            } else {
              emitter.onError(new Exception());
            }
          } else {
            if (response.code() == 401) {
              emitter.onError(new AuthException());
            } else {
              emitter.onError(new GeneralException());
            }
          }
        }
      });
    });
  }

  /**
   * Call RX API to retrieve importable scores' sessions
   *
   * @param doD
   * @param card
   * @return Single<ImportableSessionsResponseModel>
   */
  public Single<ImportableSessionsResponseModel> getImportableSessions(final Date doD, final String card) {
    // Nothing is sent until subscription. Only this method and getFeaturesStatus use the cache. A
    // valid response is stored under the request URL, and a transport failure replays the stored
    // body with cached set to true. HTTP errors and invalid bodies are never answered from the
    // cache.
    return Single.create(new SingleOnSubscribe<ImportableSessionsResponseModel>() {
      @Override
      public void subscribe(SingleEmitter<ImportableSessionsResponseModel> emitter) throws Exception {

        HttpUrl parsedUrl = HttpUrl.parse("https://service.example/" + "api/shooter/serie/import/monthly");
        HttpUrl.Builder getSessionsHttpBuilder = parsedUrl.newBuilder();

        // SimpleDateFormat uses the device's default time zone, so doD becomes the local calendar
        // day: four-digit year, two-digit month and two-digit day joined by hyphens. A new
        // instance per subscription keeps this non-thread-safe class unshared.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

        String dod = formatter.format(doD);

        // addQueryParameter percent-encodes both values.
        getSessionsHttpBuilder.addQueryParameter("date", dod);
        getSessionsHttpBuilder.addQueryParameter("card", card);


        String url = getSessionsHttpBuilder.build().toString();
        // The tag is the relative path, not the full URL, so every date and card share one tag.
        // Cancelling it stops all of them.
        final String requestTag = "api/shooter/serie/import/monthly";
        // The cache key is a JSON object holding the full URL, including date and card, so each
        // combination has its own entry. The save and the lookup must build the key the same way.
        JSONObject jsonCacheRequest = new JSONObject();
        try {
          jsonCacheRequest.put("url", url);
        } catch (JSONException e) {
          e.printStackTrace();
        }

        Request request = new Request.Builder().url(url).get().tag(requestTag).build();

        httpClient.newCall(request).enqueue(new Callback() {
          @Override
          public void onFailure(Call call, IOException e) {
            // fall back to the last cached response, if any
            final RequestsCacheModel cachedRequest = requestsCacheHelper.getCachedRequest(jsonCacheRequest.toString());
            if (cachedRequest != null) {
              ImportableSessionsResponseModel cachedResponse = parseWithGson(cachedRequest.getResponse(), ImportableSessionsResponseModel.class);
              cachedResponse.cached = true;
              emitter.onSuccess(cachedResponse);
            } else {
              emitter.onError(new NetworkException());
            }
          }

          @Override
          public void onResponse(Call call, Response response) throws IOException {
            if (response.isSuccessful()) {
              String responseData = response.body().string();
              ImportableSessionsResponseModel responsesModel = parseWithGson(responseData, ImportableSessionsResponseModel.class);

              if (responsesModel != null && responsesModel.error == null && responsesModel.success && responsesModel.days != null) {
                // Only a body that passed every check is cached, so the fallback replays a
                // previously accepted response.
                requestsCacheHelper.saveCallToCache(jsonCacheRequest.toString(), responseData);
                emitter.onSuccess(responsesModel);
              } else {
                emitter.onError(new Exception());
              }
            } else {
              if (response.code() == 401) {
                emitter.onError(new AuthException());
              } else {
                emitter.onError(new GeneralException());
              }
            }
          }
        });
      }
    });
  }

  /**
   * Call RX API to import a scores' session
   *
   * @param card
   * @param progressive_id
   * @param specialtyModeId
   * @return Completable
   */
  public Completable importSession(final String card, final long progressive_id, final Integer specialtyModeId) {
    return Completable.create(emitter -> {
      JSONObject parameters = new JSONObject();
      try {
        parameters.put("card", card);
        // progressive_id is sent as a JSON number, unlike the string ids of the team calls.
        // specialtyModeId is left out entirely when null rather than sent as null.
        parameters.put("progressive_id", progressive_id);
        if (specialtyModeId != null)
          parameters.put("specialtyModeId", specialtyModeId.intValue());
      } catch (JSONException e) {
        e.printStackTrace();
      }
      RequestBody body = RequestBody.create(JSON, parameters.toString());

      final String requestTag = "https://service.example/api/shooter/serie/import";
      Request request = new Request.Builder().url(requestTag).post(body).build();

      httpClient.newCall(request).enqueue(new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
          emitter.onError(new NetworkException());
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
          if (response.isSuccessful()) {
            String responseData = response.body().string();
            GenericResponseModel responsesModel = parseWithGson(responseData, GenericResponseModel.class);

            if (responsesModel != null && responsesModel.error == null && responsesModel.success) {
              emitter.onComplete();
            } else {
              emitter.onError(new Exception());
            }
          } else {
            if (response.code() == 401) {
              emitter.onError(new AuthException());
            } else {
              emitter.onError(new GeneralException());
            }
          }
        }
      });
    });
  }

  /**
   * Call RX API to retrieve user's set feature status
   *
   * @return Single<GetFeaturesStatusResponseModel>
   */
  public Single<GetFeaturesStatusResponseModel> getFeaturesStatus() {
    return Single.create(new SingleOnSubscribe<GetFeaturesStatusResponseModel>() {
      @Override
      public void subscribe(SingleEmitter<GetFeaturesStatusResponseModel> emitter) throws Exception {

        // The URL has no query, so this endpoint keeps a single cache entry.
        HttpUrl parsedUrl = HttpUrl.parse("https://service.example/" + "api/shooter/serie/import/featuresStatus");
        HttpUrl.Builder getSessionsHttpBuilder = parsedUrl.newBuilder();

        String url = getSessionsHttpBuilder.build().toString();
        final String requestTag = "api/shooter/serie/import/featuresStatus";
        JSONObject jsonCacheRequest = new JSONObject();
        try {
          jsonCacheRequest.put("url", url);
        } catch (JSONException e) {
          e.printStackTrace();
        }

        Request request = new Request.Builder().url(url).get().tag(requestTag).build();

        httpClient.newCall(request).enqueue(new Callback() {
          @Override
          public void onFailure(Call call, IOException e) {
            // fall back to the last cached response, if any
            final RequestsCacheModel cachedRequest = requestsCacheHelper.getCachedRequest(jsonCacheRequest.toString());
            if (cachedRequest != null) {
              GetFeaturesStatusResponseModel cachedResponse = parseWithGson(cachedRequest.getResponse(), GetFeaturesStatusResponseModel.class);
              cachedResponse.cached = true;
              emitter.onSuccess(cachedResponse);
            } else {
              emitter.onError(new NetworkException());
            }
          }

          @Override
          public void onResponse(Call call, Response response) throws IOException {
            if (response.isSuccessful()) {
              String responseData = response.body().string();
              GetFeaturesStatusResponseModel responsesModel = parseWithGson(responseData, GetFeaturesStatusResponseModel.class);

              if (responsesModel != null && responsesModel.error == null && responsesModel.success && responsesModel.response != null) {
                requestsCacheHelper.saveCallToCache(jsonCacheRequest.toString(), responseData);
                emitter.onSuccess(responsesModel);
              } else {
                emitter.onError(new Exception());
              }
            } else {
              if (response.code() == 401) {
                emitter.onError(new AuthException());
              } else {
                emitter.onError(new GeneralException());
              }
            }
          }
        });
      }
    });
  }

  /**
   * Call RX API to save user's feature status
   *
   * @return Completable
   */
  public Completable setFeaturesStatus(final List<GetFeaturesStatusResponseModel.Feature> featuresList) {
    return Completable.create(new CompletableOnSubscribe() {
      @Override
      public void subscribe(CompletableEmitter emitter) throws Exception {
        JSONObject parameters = new JSONObject();
        try {
          // The list is serialized by Gson and then parsed into a JSONArray, so it is nested as an
          // array rather than as a quoted JSON string.
          parameters.put("features", new JSONArray(gson.toJson(featuresList)));
        } catch (JSONException e) {
          e.printStackTrace();
        }
        RequestBody body = RequestBody.create(JSON, parameters.toString());

        // Same path as the GET in getFeaturesStatus, but this POST does not touch that call's
        // cache entry.
        final String requestTag = "https://service.example/" + "api/shooter/serie/import/featuresStatus";
        Request request = new Request.Builder().url(requestTag).post(body).build();

        httpClient.newCall(request).enqueue(new Callback() {
          @Override
          public void onFailure(Call call, IOException e) {
            emitter.onError(new NetworkException());
          }

          @Override
          public void onResponse(Call call, Response response) throws IOException {
            if (response.isSuccessful()) {
              String responseData = response.body().string();
              GenericResponseModel responsesModel = parseWithGson(responseData, GenericResponseModel.class);

              if (responsesModel != null && responsesModel.error == null && responsesModel.success) {
                emitter.onComplete();
              } else {
                emitter.onError(new Exception());
              }
            } else {
              if (response.code() == 401) {
                emitter.onError(new AuthException());
              } else {
                emitter.onError(new GeneralException());
              }
            }
          }
        });
      }
    });
  }

}
