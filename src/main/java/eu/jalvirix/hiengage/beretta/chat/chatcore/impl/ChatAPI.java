/*
 * Static gateway to the chat backend, holding the backend URL, one shared OkHttp client and
 * pluggable providers. getUserList delegates to whatever IUsersListProvider was set through
 * setUsersListProvider and falls back to an empty list when none is set. doRequest runs a blocking
 * request with up to RETRY_COUNT attempts.
 */
package eu.jalvirix.hiengage.beretta.chat.chatcore.impl;

import android.util.Log;

import androidx.annotation.NonNull;

import eu.jalvirix.hiengage.beretta.chat.chatcore.models.ParticipantInfo;
import eu.jalvirix.hiengage.beretta.chat.chatcore.services.IRegistrationProvider;
import eu.jalvirix.hiengage.beretta.chat.chatcore.services.IUsersListProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ChatAPI {

    private static String CHAT_BACKEND_URL;
    private static final String TAG = "ChatAPI";
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final int RETRY_COUNT = 5;

    /**
     * One client is shared by all requests, so its connection pool and threads are reused instead
     * of created per call.
     */
    private static final OkHttpClient mClient = new OkHttpClient.Builder().build();

    private static IUsersListProvider usersListProvider;
    private static IRegistrationProvider registrationProvider;

    public static void setUsersListProvider(IUsersListProvider usersListProvider) {
        ChatAPI.usersListProvider = usersListProvider;
    }

    /**
     * Runs synchronously on the calling thread, so it must not be called on the main thread. Each
     * IOException uses up one of the 5 attempts, and null is returned after the fifth failure. Any
     * HTTP response, including an error status, is returned as it is, and exceptions other than
     * IOException propagate.
     */
    private static Response doRequest(Request req) {
        int count = 0;

        while (count < RETRY_COUNT) {
            try {
                return mClient.newCall(req).execute();
            } catch (IOException e) {
                Log.e(TAG, "Request failed. Retrying. " + req.url(), e);
                count++;
            }
        }

        return null;
    }

    public static List<ParticipantInfo> getUserList(@NonNull String hostingParticipantId) {
        // Callers can iterate the result without a null check, because a new empty list is
        // returned while no provider is set.
        return usersListProvider == null ? new ArrayList<>() : usersListProvider.getUserList(hostingParticipantId);
    }

    public static void setChatBackendUrl(String url) {
        CHAT_BACKEND_URL = url;
    }

}
