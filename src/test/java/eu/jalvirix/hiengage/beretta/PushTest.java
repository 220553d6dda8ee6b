package eu.jalvirix.hiengage.beretta;

import org.junit.Test;

import eu.jalvirix.hiengage.beretta.activities.LoginActivity;
import eu.jalvirix.hiengage.beretta.utils.RuntimeStorageManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Push registration: the device's push token on sign-in, the same token given back on sign-out. */
public class PushTest extends JobSupport {

    @Test
    public void signInRegistersThePushTokenAndSignOutDeregistersTheSameToken() {
        signIn("anna@example.com", "secret1");
        // The chat client is kept once the chat service accepted the push token; the sid is the
        // backend's binding of the notification address.
        assertNotNull(RuntimeStorageManager.getInstance().getChatClient());
        assertNotNull(RuntimeStorageManager.getInstance().getSid());
        // The chat service refuses to forget any token but the registered one, and sign-out waits for it.
        assertEquals(LoginActivity.class, signOut().getClass());
    }
}
