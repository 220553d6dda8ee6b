/*
 * Checks the help screen reached from the drawer: its version text, and that the support and
 * licence links each open a web view screen loading the expected URL. loadedUrl asserts the
 * screen's class and reads back the URL that its web view was given.
 */
package eu.jalvirix.hiengage.beretta;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;

import eu.jalvirix.hiengage.beretta.customtabs.WebViewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The help screen: version, links and the bundled licences. */
public class HelpTest extends SignedInSupport {

    private String loadedUrl(Activity web) {
        assertEquals(WebViewActivity.class, web.getClass());
        // The web view is the content view's first child, and Robolectric records the last URL it
        // loaded.
        return shadowOf((WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl();
    }

    @Test
    public void helpShowsVersionLinksAndLicences() {
        Activity help = drawer(signIn("anna@example.com", PASSWORD), R.id.nav_support);
        assertTrue(host.describe().contains("Version 1.8.21-beta"));
        // The support URL only has to contain "support".
        assertTrue(loadedUrl(click(help, R.id.supportTextView)).contains("support"));
        help = host.back();
        // Back first, then the licences, which load from the app's bundled assets.
        assertEquals("file:///android_asset/licenses.html", loadedUrl(click(help, R.id.licenseTextView)));
    }
}
