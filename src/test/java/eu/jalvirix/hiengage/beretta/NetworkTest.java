/*
 * Signs the coach in through the login screen, invalidates the backend's auth tokens, then calls
 * getAccountData directly. The call must still reach onResponse with the coach's email, and
 * Session must hold a new token. Together these show the token was refreshed and the request
 * retried.
 */
package eu.jalvirix.hiengage.beretta;

import android.app.Activity;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import eu.jalvirix.hiengage.beretta.auth.Session;
import eu.jalvirix.hiengage.beretta.network.AccountInfoModel;
import eu.jalvirix.hiengage.beretta.network.BerettaAPI;
import okhttp3.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** The network layer as the signed-in app uses it: one client, its token headers and refresh. */
public class NetworkTest extends AppTestSupport {

    @Test
    public void anExpiredTokenIsRefreshedThroughTheAuthenticatorAndTheCallRetried() {
        Activity login = host.launch();
        type(login, R.id.editText, "coach@example.com");
        type(login, R.id.passwordEditText, "coach123");
        click(login, R.id.loginButton);
        // Kept so the token can be compared after the refresh.
        String oldToken = Session.getInstance(login).getAuthToken();
        backend.expireAuthTokens();

        // Each callback writes its own marker into the AtomicReference, so a failed assertion
        // names the branch that ran.
        AtomicReference<String> outcome = new AtomicReference<>();
        BerettaAPI.getInstance(login).getAccountData(new BerettaAPI.ResponseCallback<AccountInfoModel.Response>() {
            @Override
            public void onResponse(Call call, AccountInfoModel.Response response) {
                outcome.set(response.getUser().getEmail());
            }

            @Override
            public void onError(Call call) {
                outcome.set("error");
            }

            @Override
            public void onNetworkError(Call call) {
                outcome.set("network error");
            }

            @Override
            public void onAuthError(Call call) {
                outcome.set("auth error");
            }
        });
        // The callback's result is read only after host.settle has run the queued work.
        host.settle();

        assertEquals("coach@example.com", outcome.get());
        assertNotEquals(oldToken, Session.getInstance(login).getAuthToken());
    }
}
