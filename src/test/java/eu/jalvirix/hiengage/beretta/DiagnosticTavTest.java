/*
 * Checks that picking the last entry of the diagnostic report's ground spinner opens a dialog. It
 * signs in, opens the diagnostic screen by calling the drawer's listener directly, clicks the
 * ground button, and selects the spinner's last position.
 */
package eu.jalvirix.hiengage.beretta;

import android.app.Activity;
import android.widget.Spinner;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;

import eu.jalvirix.hiengage.beretta.activities.AbstractDrawerActivity;

import static org.junit.Assert.assertTrue;

/** The diagnostic report's first step: its last shooting-range entry asks for a typed range. */
public class DiagnosticTavTest extends AppTestSupport {

    @Test
    public void theLastRangeEntryOpensTheTypedRangeDialog() {
        AbstractDrawerActivity dash = (AbstractDrawerActivity) signIn("anna@example.com", "secret1");
        dash.onNavigationItemSelected(((NavigationView) dash.findViewById(R.id.navigation_view)).getMenu().findItem(R.id.nav_diagnostic));
        Activity step1 = click(host.settle(), R.id.selectTavButton);
        Spinner ranges = step1.findViewById(R.id.tavSpinner);
        // getCount() - 1 is the last entry, and selecting it is what raises the typed-range
        // dialog.
        ranges.setSelection(ranges.getCount() - 1);
        host.settle();
        // The whole screen description is the failure message, and both the dialog marker and its
        // title must appear in it.
        assertTrue(host.describe(), host.describe().contains("dialog:") && host.describe().contains("[Shooting range]"));
    }
}
