package eu.jalvirix.hiengage.beretta.network;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;

import eu.jalvirix.hiengage.beretta.auth.AccountUtils;
import eu.jalvirix.hiengage.beretta.auth.Session;
import eu.jalvirix.hiengage.beretta.utils.LanguageUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import static eu.jalvirix.hiengage.beretta.utils.LogUtils.LOGD;

/**
 * An OkHTTP interceptor that adds the auth token and language headers to requests and refreshes
 * the token of the current account when the server answers 401.
 */
public class AuthTokenRefreshInterceptor implements Interceptor {

    private Context context;
    private static final String TAG = AuthTokenRefreshInterceptor.class.getSimpleName();
    private static final int RESPONSE_UNAUTHORIZED_401 = 401;


    /**
     * Constructor to get context in order to always read the current authToken from the session.
     * @param context Android application context.
     */
    public AuthTokenRefreshInterceptor(Context context) {
        this.context = context;
    }


    @Override
    public Response intercept(Chain chain) throws IOException {
        // The builder is kept so a retry resends the same URL, body and language header.
        Request.Builder newRequest = chain.request().newBuilder();

        // The token is read from the session on every call, so a changed token applies without
        // rebuilding the client.
        String authToken = Session.getInstance(context).getAuthToken();
        if (authToken != null) {
            setAuthHeader(newRequest, authToken);
        }

        String langCode = LanguageUtils.getLanguageString();
        setLangCodeHeader(newRequest, langCode);

        Response response = chain.proceed(newRequest.build());

        if (response.code() == RESPONSE_UNAUTHORIZED_401) {
            LOGD(TAG, "Request responses code: " + response.code());
            // the access token may have expired. Let's ask for a new one
            synchronized (this) {
                // The token is read again inside the lock because another thread may already have
                // refreshed it while this one waited. In that case the refresh is skipped and the
                // request is retried with the newer token.
                String currentToken = Session.getInstance(context).getAuthToken();

                // only refresh if the token has not already been replaced meanwhile
                if (currentToken != null && currentToken.equals(authToken)) {
                    String newToken;

                    LOGD(TAG, "Refresh TOKEN");
                    // get new access token synchronously

                    LOGD(TAG, "Invalidating old token");

                    // The old token is invalidated first. Otherwise AccountManager would hand the
                    // same cached, expired token back from blockingGetAuthToken.
                    AccountManager.get(context).invalidateAuthToken(
                            "com.beretta.shootingdata.beta", authToken);


                    //Fetch New Token
                    try {
                        Account account = AccountUtils.getAccount(context,
                                Session.getInstance(context).getAccountName());
                        newToken = null;
                        if (account != null) {
                            // This blocks until the authenticator answers, so this interceptor
                            // must not run on the main thread. Passing false means no failure
                            // notification is shown to the user.
                            newToken = AccountManager.get(context).blockingGetAuthToken(account,
                                    "com.beretta.shootingdata.beta.type", false);
                            // The new token is stored in the session, which later requests read,
                            // and also in AccountManager.
                            Session.getInstance(context).setAuthToken(newToken);
                            AccountManager.get(context).setAuthToken(account,
                                    "com.beretta.shootingdata.beta.type", newToken);
                        }

                        LOGD(TAG, "New token received: " + (newToken != null));
                        if (newToken == null) {
                            // refresh failed, hand back the unauthorized response
                            LOGD(TAG, "New token null");
                            // No account or no token came back, so the caller gets the original
                            // 401.
                            return response;
                        }
                    } catch (OperationCanceledException e) {
                        e.printStackTrace();
                        return response;
                    } catch (AuthenticatorException e) {
                        e.printStackTrace();
                        return response;
                    }

                }

                // repeat the original request with the current token
                if (Session.getInstance(context).getAuthToken() != null) {

                    // header() replaces the old token value instead of adding a second token
                    // header.
                    setAuthHeader(newRequest, Session.getInstance(context).getAuthToken());

                    Request requestWithNewToken = newRequest.build();

                    LOGD(TAG, ">>> Retrying original Request >>>" +
                            "\nTo: " + requestWithNewToken.url() +
                            "\nHeaders:" + requestWithNewToken.headers().names() +
                            "\nBody: " + bodyToString(requestWithNewToken));

                    // Retry the request; the 401 response must be closed before a new one is made.
                    response.close();
                    Response finalResponse = chain.proceed(requestWithNewToken);

                    LOGD(TAG, "<<< Receiving Retried Request response <<<" +
                            "\nTo: " + finalResponse.request().url() +
                            "\nHeaders: " + finalResponse.headers() +
                            "\nCode: " + finalResponse.code() +
                            "\nBody: " + bodyToString(response.request()));

                    return finalResponse;
                }
            }
        } else {
            LOGD(TAG, "Request responses code: " + response.code());
        }

        // Reached when the code was not 401, or when the session holds no token after the refresh
        // attempt.
        return response;
    }

    private void setAuthHeader(Request.Builder builder, String token) {
        LOGD(TAG, "Setting authentication header...");

        if (token != null) {
            builder.header(HttpHeaders.TOKEN, token);
        }
        LOGD(TAG, "Current Auth AuthResponse present = " + (Session.getInstance(context).getAuthToken() != null));
    }

    private void setLangCodeHeader(Request.Builder builder, String langCode) {
        LOGD(TAG, "Setting language header: " + langCode);

        if (langCode != null) {
            builder.header(HttpHeaders.LANG_CODE, langCode);
        }
    }

    /**
     * Placeholder for the request body in logs; the body is not read.
     */
    @Deprecated
    private static String bodyToString(final Request request) {
        return "Nullix";
    }


    /**
     * Request header names.
     */
    private class HttpHeaders {
        private static final String LANG_CODE = "lang_code";
        private static final String TOKEN = "token";
    }
}
