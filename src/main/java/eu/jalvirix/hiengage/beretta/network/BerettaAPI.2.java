package eu.jalvirix.hiengage.beretta.network;

import android.net.Uri;

import com.google.gson.Gson;

import eu.jalvirix.hiengage.beretta.auth.AuthResponse;
import eu.jalvirix.hiengage.beretta.models.ShootingNote;
import eu.jalvirix.hiengage.beretta.models.ShootingTrainerNote;
import eu.jalvirix.hiengage.beretta.storage.RequestsCacheHelper;
import eu.jalvirix.hiengage.beretta.storage.RequestsCacheModel;
import eu.jalvirix.hiengage.beretta.utils.LogUtils;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client for the backend REST endpoints. Every request is sent asynchronously with OkHttp, and
 * results come back only through the callback passed in. gson, httpClient and requestsCacheHelper
 * are used without null checks, so they must be set before any request method is called.
 */
public class BerettaAPI {

    /**
     * JSON bodies are sent with an explicit UTF-8 charset, so credentials and note text go out as
     * UTF-8 bytes.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private Gson gson;
    private OkHttpClient httpClient;
    RequestsCacheHelper requestsCacheHelper;

    // ********************* AUTHENTICATION *******************************************************************

    /**
     * AuthenticationCallback definition for callback on authentication operations
     *
     */
    public interface AuthenticationCallback {
        /**
         * Called upon successful response
         *
         * @param result the result object parsed by {@link Gson}
         */
        void onResponse(AuthResponse result);

        /**
         * Called upon failure response or malformed data
         */
        void onError(AuthResponse.AuthenticationError errorCode);

        /**
         * Called if network exception
         */
        void onNetworkError();
    }

    /**
     * Calling authentication with email and password
     *
     * @param email    of the user
     * @param password of the user
     * @param callback AuthenticationCallback for client callback
     */
    public void signInEmail(String email, String password, final AuthenticationCallback callback) {
        // If put fails, the catch only logs, and the body is sent with whatever fields were added
        // before the failure.
        JSONObject params = new JSONObject();
        try {
            params.put("email", email);
            params.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(JSON, params.toString());
        Request request = new Request.Builder()
                .url("https://api.backend.example/api/auth/authenticate")
                .post(body)
                .tag("api/auth/authenticate")
                .build();

        // OkHttp runs these callbacks on one of its worker threads, not the Android main thread.
        // Callers must move to the main thread themselves before touching views.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null)
                    callback.onNetworkError();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Every non-2xx status here, 401 included, ends in UNDEFINED_ERROR. The sign-in
                // methods have no separate auth-error path.
                if (response.isSuccessful()) {
                    String stringResponse = response.body().string();
                    AuthResponse authResponse = parseWithGson(stringResponse, AuthResponse.class);

                    // A 200 response counts as a sign-in only when the body says success and
                    // carries both an auth token and a refresh token. A success flag with either
                    // token missing goes to onError.
                    if (authResponse != null && authResponse.isSuccess() && authResponse.getAuthToken() != null && authResponse.getRefreshToken() != null) {
                        if (callback != null)
                            callback.onResponse(authResponse);
                    } else {
                        //Could be errors of type 200 OK!
                        if (callback != null)
                            callback.onError(authResponse == null || authResponse.getError() == null ? AuthResponse.AuthenticationError.UNDEFINED_ERROR : AuthResponse.AuthenticationError.fromString(authResponse.getError()));
                    }
                } else {
                    // An HTTP failure status carries no parsed body, so no specific error code is
                    // available.
                    if (callback != null)
                        callback.onError(AuthResponse.AuthenticationError.UNDEFINED_ERROR);
                }
            }
        });
    }

    /**
     * Calling authentication with phone number and password
     *
     * @param phoneNumber of the user
     * @param password    of the user
     * @param callback    AuthenticationCallback for client callback
     */
    public void signInPhone(String phoneNumber, String password, final AuthenticationCallback callback) {
        // Same flow as signInEmail. Only the body key (mobile_phone_number instead of email) and
        // the endpoint differ.
        JSONObject params = new JSONObject();
        try {
            params.put("mobile_phone_number", phoneNumber);
            params.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(JSON, params.toString());
        Request request = new Request.Builder()
                .url("https://api.backend.example/api/auth/authenticate/mobile")
                .post(body)
                .tag("api/auth/authenticate/mobile")
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null)
                    callback.onNetworkError();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String stringResponse = response.body().string();
                    AuthResponse authResponse = parseWithGson(stringResponse, AuthResponse.class);

                    if (authResponse != null && authResponse.isSuccess() && authResponse.getAuthToken() != null && authResponse.getRefreshToken() != null) {
                        if (callback != null)
                            callback.onResponse(authResponse);
                    } else {
                        //Could be errors of type 200 OK!
                        if (callback != null)
                            callback.onError(authResponse == null || authResponse.getError() == null ? AuthResponse.AuthenticationError.UNDEFINED_ERROR : AuthResponse.AuthenticationError.fromString(authResponse.getError()));
                    }
                } else {
                    if (callback != null)
                        callback.onError(AuthResponse.AuthenticationError.UNDEFINED_ERROR);
                }
            }
        });
    }

    /**
     * ResponseCallback definition for callback on operations
     *
     * @param <T> the type of the response we are getting
     */
    public interface ResponseCallback<T> {
        /**
         * Called upon successful response
         *
         * @param response the result object parsed by {@link Gson}
         */
        void onResponse(okhttp3.Call call, T response);

        /**
         * Called upon failure response or malformed data
         */
        void onError(okhttp3.Call call);

        /**
         * Called if network exception
         */
        void onNetworkError(okhttp3.Call call);

        /**
         * Called on authentication error
         */
        void onAuthError(okhttp3.Call call);
    }

    /**
     * Calling delete note
     *
     * @param noteId   of the note
     * @param callback ResponseCallback for client callback
     */
    public void deleteNote(final long noteId, long userId, final ResponseCallback<Long> callback) {
        // The note and the user it belongs to are both sent in the POST body, not in the URL.
        JSONObject params = new JSONObject();
        try {
            params.put("note_id", noteId);
            params.put("user_id", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(JSON, params.toString());
        // The tag is the full request URL here, while most other calls tag with the path only.
        Request request = new Request.Builder()
                .url("https://api.backend.example/api/trainer/data/note/delete")
                .post(body)
                .tag("https://api.backend.example/api/trainer/data/note/delete")
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                if (callback != null)
                    callback.onNetworkError(call);
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                // HTTP 200 alone is not enough; the parsed body must also report success,
                // otherwise onError fires.
                if (response.isSuccessful()) {
                    String stringResponse = response.body().string();
                    NoteDeleteResponseModel responseData = parseWithGson(stringResponse, NoteDeleteResponseModel.class);
                    if (callback != null) {
                        if (null != responseData && null != responseData.getResponse() && responseData.getResponse().getSuccess()) {
                            // The server only confirms the delete. The id handed back is the one
                            // the caller passed in, for example deleteNote(17, ...) yields
                            // onResponse(call, 17L).
                            callback.onResponse(call, noteId);
                        } else {
                            callback.onError(call);
                        }
                    }
                } else if (response.code() == 401) {
                    // Only a 401 is reported as an auth error; any other non-2xx status goes to
                    // onError.
                    if (callback != null)
                        callback.onAuthError(call);
                } else {
                    if (callback != null)
                        callback.onError(call);
                }
            }
        });
    }

    /**
     * Calling delete diary
     *
     * @param journalId of the journal
     * @param callback  ResponseCallback for client callback
     */
    public void deleteDiary(final long journalId, final ResponseCallback<Long> callback) {
        // Unlike deleteNote, no user id is sent; the request carries only the journal id.
        JSONObject params = new JSONObject();
        try {
            params.put("journal_id", journalId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(JSON, params.toString());
        Request request = new Request.Builder()
                .url("https://api.backend.example/api/shooter/data/journal/delete")
                .post(body)
                .tag("api/shooter/data/journal/delete")
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                if (callback != null)
                    callback.onNetworkError(call);
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                if (response.isSuccessful()) {
                    String stringResponse = response.body().string();
                    // The journal delete reply is parsed with the same model as the note delete
                    // reply.
                    NoteDeleteResponseModel responseData = parseWithGson(stringResponse, NoteDeleteResponseModel.class);
                    if (callback != null) {
                        if (null != responseData && null != responseData.getResponse() && responseData.getResponse().getSuccess()) {
                            callback.onResponse(call, journalId);
                        } else {
                            callback.onError(call);
                        }
                    }
                } else if (response.code() == 401) {
                    if (callback != null)
                        callback.onAuthError(call);
                } else {
                    if (callback != null)
                        callback.onError(call);
                }
            }
        });
    }


    /**
     * Calling get note detail
     *
     * @param userId   of the note
     * @param noteId   of the note
     * @param callback ResponseCallback for client callback
     */
    public void getNoteDetailByID(boolean isTrainer, String userId, long noteId, final ResponseCallback<ShootingTrainerNote> callback) {
        // isTrainer picks both the endpoint family and the name of the extra query parameter
        // below.
        final String userType = isTrainer ? "api/trainer/data/note" : "api/shooter/data/note";
        Uri.Builder builder = Uri.parse("https://api.backend.example/" + userType + "/details").buildUpon();
        builder.appendQueryParameter("note_id", String.valueOf(noteId));
        // A trainer sends the other party as user_id, a shooter sends it as trainer_id. A null
        // userId adds neither parameter.
        if (null != userId) {
            if (isTrainer)
                builder.appendQueryParameter("user_id", userId);
            else
                builder.appendQueryParameter("trainer_id", userId);
        }
        // The built URL is the request URL, the call tag and, wrapped in JSON, the cache key. Any
        // change to the query parameters therefore changes which cache entry is read and written.
        final String finalUrl = builder.build().toString();
        Request request = new Request.Builder()
                .url(finalUrl)
                .tag(finalUrl)
                .build();

        // The cache key is the JSON object {"url": finalUrl} as a string. Two calls share a cache
        // entry only when their URLs match exactly, query string included.
        JSONObject jsonCacheRequest = new JSONObject();
        try {
            jsonCacheRequest.put("url", finalUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                if (callback != null) {
                    // On a network failure the last stored response for the same URL is replayed,
                    // if one exists.
                    RequestsCacheModel cachedRequest = requestsCacheHelper.getCachedRequest(jsonCacheRequest
                            .toString());
                    if (cachedRequest != null) {
                        LogUtils.LOGD("Cache",
                                "LOAD THIS REQUEST FROM CACHE: " + cachedRequest.getRequest());
                        LogUtils.LOGD("Cache",
                                "LOAD THIS RESPONSE FROM CACHE: " + cachedRequest.getResponse());
                        TrainerNoteReponseModel responseData = parseWithGson(cachedRequest.getResponse
                                (), TrainerNoteReponseModel.class);
                        callback.onResponse(call, responseData.getResponse().getNote());
                    }
                    // onNetworkError is called even after cached data was delivered. A caller may
                    // therefore get onResponse and then onNetworkError for the same call and must
                    // handle both.
                    callback.onNetworkError(call);
                }
            }

            @Override
            public void onResponse(final Call call, final Response response) throws
                    IOException {

                if (response.isSuccessful()) {
                    final String stringResponse = response.body().string();
                    if (callback != null) {
                        TrainerNoteReponseModel responseData = parseWithGson(stringResponse,
                                TrainerNoteReponseModel.class);
                        if (null != responseData && null != responseData.getResponse
                                () && null != responseData.getResponse().getNote()) {
                            callback.onResponse(call, responseData.getResponse().getNote());
                            // The cache is written only after a response that contains a note.
                            // Responses without a note never replace an earlier cached entry.
                            requestsCacheHelper.saveCallToCache(jsonCacheRequest.toString(),
                                    stringResponse);
                        }
                    }
                } else if (response.code() == 401) {
                    if (callback != null)
                        callback.onAuthError(call);
                } else {
                    if (callback != null)
                        callback.onError(call);
                }
            }
        });
    }

    /**
     * Calling get diary detail
     *
     * @param userId    of the journal
     * @param journalId of the journal
     * @param callback  ResponseCallback for client callback
     */
    public void getDiaryDetailByID(String userId, long journalId, final ResponseCallback<ShootingNote> callback) {
        // Here the role comes from userId: a non-null userId selects the trainer journal
        // endpoints, and a null one selects the shooter endpoints.
        final String userType = null != userId ? "api/trainer/data/journal" : "api/shooter/data/journal";
        Uri.Builder builder = Uri.parse("https://api.backend.example/" + userType + "/details").buildUpon();
        builder.appendQueryParameter("journal_id", String.valueOf(journalId));
        if (null != userId)
            builder.appendQueryParameter("user_id", userId);

        // The same string serves as URL, tag and cache key, as in getNoteDetailByID.
        final String requestString = builder.build().toString();
        Request request = new Request.Builder()
                .url(requestString)
                .tag(requestString)
                .build();

        JSONObject jsonCacheRequest = new JSONObject();
        try {
            jsonCacheRequest.put("url", requestString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                if (callback != null) {
                    RequestsCacheModel cachedRequest = requestsCacheHelper.getCachedRequest(
                            jsonCacheRequest.toString());
                    if (cachedRequest != null) {
                        LogUtils.LOGD("Cache", "LOAD THIS REQUEST FROM CACHE: " + cachedRequest.getRequest());
                        LogUtils.LOGD("Cache", "LOAD THIS RESPONSE FROM CACHE: " + cachedRequest.getResponse());
                        NoteReponseModel responseData = parseWithGson(cachedRequest.getResponse(), NoteReponseModel.class);
                        // The cached body is parsed with the same model as a live response, so a
                        // format change on the server also affects entries already stored.
                        callback.onResponse(call, responseData.getResponse().getJournal());
                    }
                    callback.onNetworkError(call);
                }
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                if (response.isSuccessful()) {
                    final String stringResponse = response.body().string();
                    if (callback != null) {
                        NoteReponseModel responseData = parseWithGson(stringResponse, NoteReponseModel.class);
                        if (null != responseData && null != responseData.getResponse() && null !=
                                responseData.getResponse().getJournal()) {
                            callback.onResponse(call, responseData.getResponse().getJournal());
                            // Saved after the callback, so the cache only ever holds bodies that
                            // produced a journal.
                            requestsCacheHelper.saveCallToCache(jsonCacheRequest.toString(), stringResponse);
                        }
                    }
                } else if (response.code() == 401) {
                    if (callback != null)
                        callback.onAuthError(call);
                } else {
                    if (callback != null)
                        callback.onError(call);
                }
            }
        });
    }

    /**
     * Calling get note list
     *
     * @param userId   of the user
     * @param callback ResponseCallback for client callback
     */
    public void getNoteList(boolean isTrainer, String userId, int page, final ResponseCallback<List<ShootingTrainerNote>> callback) {
        // Same role rules as getNoteDetailByID: isTrainer picks the path and whether userId is
        // sent as user_id or trainer_id.
        final String userType = isTrainer ? "api/trainer/data/note" : "api/shooter/data/note";
        Uri.Builder builder = Uri.parse("https://api.backend.example/" + userType + "/list").buildUpon();
        // Each page gets its own URL and so its own cache entry. For example, page=2 with a
        // trainer and userId "42" gives ".../api/trainer/data/note/list?page=2&user_id=42".
        builder.appendQueryParameter("page", String.valueOf(page));
        if (null != userId) {
            if (isTrainer)
                builder.appendQueryParameter("user_id", userId);
            else
                builder.appendQueryParameter("trainer_id", userId);
        }
        final String finalUrl = builder.build().toString();
        Request request = new Request.Builder()
                .url(finalUrl)
                .tag(finalUrl)
                .build();

        JSONObject jsonCacheRequest = new JSONObject();
        try {
            jsonCacheRequest.put("url", finalUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                if (callback != null) {
                    // Offline, only a page that was loaded successfully before can be replayed.
                    // Any other page gets just onNetworkError.
                    RequestsCacheModel cachedRequest = requestsCacheHelper.getCachedRequest(jsonCacheRequest
                            .toString());
                    if (cachedRequest != null) {
                        LogUtils.LOGD("Cache",
                                "LOAD THIS REQUEST FROM CACHE: " + cachedRequest.getRequest());
                        LogUtils.LOGD("Cache",
                                "LOAD THIS RESPONSE FROM CACHE: " + cachedRequest.getResponse());
                        TrainerNoteListResponseModel responseData = parseWithGson(cachedRequest.getResponse
                                (), TrainerNoteListResponseModel.class);
                        LogUtils.LOGD("Cache", "Call failed, load from cache: " + responseData
                                .getResponse().getNotes().size());
                        callback.onResponse(call, responseData.getResponse().getNotes());
                    }
                    callback.onNetworkError(call);
                }
            }

            @Override
            public void onResponse(final Call call, final Response response) throws
                    IOException {

                if (response.isSuccessful()) {
                    final String stringResponse = response.body().string();
                    TrainerNoteListResponseModel responseData = parseWithGson(
                            stringResponse, TrainerNoteListResponseModel.class);
                    if (callback != null) {
                        // A list counts as valid only when the response is present and the
                        // top-level error is null. A body that has both is treated as an error and
                        // is not cached.
                        if (null != responseData && null != responseData.getResponse() &&
                                responseData.getError() == null) {
                            LogUtils.LOGD("Cache",
                                    "Call Success, save in cache: " + responseData.getResponse().getNotes()
                                            .size());
                            // Here the cache is written before the callback runs, the reverse of
                            // the detail methods.
                            requestsCacheHelper.saveCallToCache(
                                    jsonCacheRequest.toString(), stringResponse);
                            callback.onResponse(call, responseData.getResponse().getNotes());
                        } else {
                            callback.onError(call);
                        }
                    }
                } else if (response.code() == 401) {
                    if (callback != null)
                        callback.onAuthError(call);
                } else {
                    if (callback != null)
                        callback.onError(call);
                }
            }
        });
    }

    /**
     * Calling get journal
     *
     * @param userId   of the note
     * @param callback ResponseCallback for client callback
     */
    public void getDiaryList(String userId, int page, final ResponseCallback<List<ShootingNote>> callback) {
        // As in getDiaryDetailByID, a non-null userId means trainer endpoints plus a user_id
        // parameter.
        final String userType = null != userId ? "api/trainer/data/journal" : "api/shooter/data/journal";
        Uri.Builder builder = Uri.parse("https://api.backend.example/" + userType + "/list").buildUpon();
        builder.appendQueryParameter("page", String.valueOf(page));
        if (null != userId)
            builder.appendQueryParameter("user_id", userId);
        final String requestString = builder.build().toString();
        Request request = new Request.Builder()
                .url(requestString)
                .tag(requestString)
                .build();

        JSONObject jsonCacheRequest = new JSONObject();
        try {
            jsonCacheRequest.put("url", requestString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                if (callback != null) {
                    RequestsCacheModel cachedRequest = requestsCacheHelper.getCachedRequest(jsonCacheRequest
                            .toString());
                    if (cachedRequest != null) {
                        LogUtils.LOGD("Cache", "LOAD THIS REQUEST FROM CACHE: " + cachedRequest.getRequest());
                        LogUtils.LOGD("Cache", "LOAD THIS RESPONSE FROM CACHE: " + cachedRequest.getResponse());
                        NoteListResponseModel responseData = parseWithGson(cachedRequest.getResponse(), NoteListResponseModel.class);
                        // Unlike the other cached paths, this one checks the replayed body for
                        // null before using it, so an unreadable cache entry yields only
                        // onNetworkError.
                        if (null != responseData && null != responseData.getResponse()) {
                            callback.onResponse(call, responseData.getResponse().getJournals());
                        }
                    }
                    callback.onNetworkError(call);
                }
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                if (response.isSuccessful()) {
                    final String stringResponse = response.body().string();
                    NoteListResponseModel responseData = parseWithGson(
                            stringResponse, NoteListResponseModel.class);
                    if (callback != null) {
                        // Same validity rule as getNoteList: response present and no top-level
                        // error, before caching and delivering.
                        if (null != responseData && null != responseData.getResponse() && responseData.getError() == null) {
                            LogUtils.LOGD("Cache", "Call Success, save in cache: " + responseData.getResponse().getJournals().size());
                            requestsCacheHelper.saveCallToCache(jsonCacheRequest.toString(), stringResponse);
                            callback.onResponse(call, responseData.getResponse().getJournals());
                        } else {
                            callback.onError(call);
                        }
                    }
                } else if (response.code() == 401) {
                    if (callback != null)
                        callback.onAuthError(call);
                } else {
                    if (callback != null)
                        callback.onError(call);
                }
            }
        });
    }

    /**
     * Calling create user diary
     *
     * @param journal  the note we want to present
     * @param callback ResponseCallback for client callback
     */
    public void createDiary(final ShootingNote journal, final ResponseCallback<ShootingNote> callback) {
        // The request body is the Gson serialization of the whole ShootingNote, so its field names
        // become the JSON keys the server receives.
        String requestData = gson.toJson(journal, ShootingNote.class);
        RequestBody body = RequestBody.create(JSON, requestData);

        // Creation always uses the shooter endpoint; there is no trainer variant and no cache.
        final String requestString = "https://api.backend.example/" + "api/shooter/data/journal/create";
        Request request = new Request.Builder()
                .url(requestString)
                .post(body)
                .tag("api/shooter/data/journal/create")
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                if (callback != null)
                    callback.onNetworkError(call);
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                if (response.isSuccessful()) {
                    String stringResponse = response.body().string();
                    NoteReponseModel responseData = parseWithGson(stringResponse, NoteReponseModel.class);
                    if (callback != null) {
                        if (null != responseData && null != responseData.getResponse() && responseData.getError() == null) {
                            // The journal delivered is the one parsed from the server reply, not
                            // the object passed in.
                            callback.onResponse(call, responseData.getResponse().getJournal());
                        } else {
                            callback.onError(call);
                        }
                    }
                } else if (response.code() == 401) {
                    if (callback != null)
                        callback.onAuthError(call);
                } else {
                    if (callback != null)
                        callback.onError(call);
                }
            }
        });
    }

}
