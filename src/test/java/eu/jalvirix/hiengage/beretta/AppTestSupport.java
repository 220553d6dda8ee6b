package eu.jalvirix.hiengage.beretta;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Scanner;

import eu.jalvirix.hiengage.beretta.auth.Session;

import stub.backend.BackendStub;
import stub.host.ActivityHost;

/**
 * Shared by the tests: one backend stand-in per test run (the app's client keeps the base URL it
 * was built with), seeded with stubs/backend/seed-example.json, and a host that starts the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public abstract class AppTestSupport {
    protected static BackendStub backend;
    protected ActivityHost host;

    @Before
    public void startBackend() throws IOException {
        if (backend == null) {
            try (InputStream seed = new java.io.FileInputStream("stubs/backend/seed-example.json")) {
                backend = BackendStub.start(0, new Scanner(seed, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next());
            }
            System.setProperty("beretta.base_url", backend.baseUrl());
        }
        if (System.getProperty("log") != null) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
        host = new ActivityHost();
    }

    /**
     * Each test's application is a new one, as in a new process, but Robolectric keeps static
     * fields: FileProvider's roots in an earlier test's (deleted) folders, and the Session holding
     * the earlier application's preferences.
     */
    @Before
    public void forgetEarlierApplication() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        Field session = Session.class.getDeclaredField("sSession");
        session.setAccessible(true);
        session.set(null, null);
    }

    /** A login no other test uses, so tests don't share accounts. */
    protected static String newEmail() {
        return "user" + System.nanoTime() + "@example.com";
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected Activity click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        return host.settle();
    }
}
