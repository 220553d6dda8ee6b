/*
 * Drives the KPI button of the trap performance assistant for a shooter with and without the
 * user_kpi feature, and for a coach viewing a trained shooter. Tests that grant the feature put it
 * into backend.paidFeatures and remove it in a finally block. That keeps the shared backend state
 * from leaking into the tests that expect the lock to stay in place.
 */
package eu.jalvirix.hiengage.beretta;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import eu.jalvirix.hiengage.beretta.activities.AbstractDrawerActivity;
import eu.jalvirix.hiengage.beretta.activities.KpiActivity;
import eu.jalvirix.hiengage.beretta.activities.TrapPADetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The KPI screen behind the USER_KPI feature, and the purchase of that feature. */
public class KpiTest extends AppTestSupport {

    /**
     * Signs in and taps the dashboard's trap card, returning whatever activity click reports as
     * current, which the tests treat as the trap assistant.
     */
    private Activity trapAssistant(String email, String password) {
        return click(signIn(email, password), R.id.trapPAFragmentContainer);
    }

    @Test
    public void paidKpiShowsOverallPerformanceAndZeroDistributions() {
        // The feature is granted before signing in, so it is already in place when the assistant
        // screen loads.
        backend.paidFeatures.put("anna@example.com", Collections.singleton("user_kpi"));
        try {
            // Once the feature is paid, the KPI button leads to KpiActivity instead of a purchase
            // popup.
            Activity kpi = click(trapAssistant("anna@example.com", "secret1"), R.id.kpi_button);
            assertEquals(KpiActivity.class, kpi.getClass());
            String shown = host.describe();
            // 75 trap clays in the last period, 8 lost, 20% of them on platform 5.
            assertTrue(shown, shown.contains("Targets\n  75") && shown.contains("Lost\n  8"));
            assertTrue(shown, shown.contains("P5\n  20%") && shown.contains("Lost targets by shot"));
        } finally {
            // Runs even when an assertion fails, so tests that expect the locked button still find
            // no grant for this account.
            backend.paidFeatures.remove("anna@example.com");
        }
    }

    @Test
    public void lockedKpiOffersThePurchaseWhichRefusesCodesAndBillingLeavesLocked() {
        Activity pa = trapAssistant("anna@example.com", "secret1");
        // With no entry in paidFeatures, the lock icon over the KPI button is visible.
        assertEquals(View.VISIBLE, pa.findViewById(R.id.kpi_button_lock).getVisibility());
        click(pa, R.id.kpi_button);
        // A locked button keeps the user on the trap assistant and opens the purchase popup as a
        // dialog fragment.
        assertEquals(TrapPADetailActivity.class, host.current().getClass());
        // The popup is found by its fragment tag through the support fragment manager, which needs
        // pa to be a FragmentActivity.
        Dialog dialog = ((DialogFragment) ((FragmentActivity) pa).getSupportFragmentManager().findFragmentByTag("LALALA")).getDialog();
        TextInputLayout code = dialog.findViewById(R.id.codeLayout);
        dialog.findViewById(R.id.activateCodeButton).performClick();
        host.settle();
        // An empty code is refused before any lookup, and the error is set on the TextInputLayout
        // rather than on the edit text.
        assertEquals("Required field", String.valueOf(code.getError()));
        ((android.widget.EditText) dialog.findViewById(R.id.codeEditText)).setText("GIFT-0001");
        dialog.findViewById(R.id.activateCodeButton).performClick();
        host.settle();
        // A code the backend does not know is refused with a different message on the same layout.
        assertEquals("Code not found", String.valueOf(code.getError()));
        // Buying closes the popup; billing answers unpaid, so the lock stays.
        dialog.findViewById(R.id.inAppPurchaseButton).performClick();
        host.settle();
        assertTrue(!dialog.isShowing() && pa.findViewById(R.id.kpi_button_lock).getVisibility() == View.VISIBLE);
    }

    /** The coach opens anna's trap assistant from the team screen. */
    private Activity trainedAssistant() {
        AbstractDrawerActivity dash = (AbstractDrawerActivity) signIn("coach@example.com", "coach123");
        // The team entry is chosen by calling onNavigationItemSelected directly, without opening
        // the drawer.
        dash.onNavigationItemSelected(((NavigationView) dash.findViewById(R.id.navigation_view)).getMenu().findItem(R.id.nav_team));
        // trendContainer opens the trained shooter's dashboard, and that dashboard's trap card
        // opens the shooter's assistant.
        Activity trainedDash = click(host.settle(), R.id.trendContainer);
        Activity pa = click(trainedDash, R.id.trapPAFragmentContainer);
        // Checks that the assistant shows the trained shooter's figures and not the coach's own.
        assertTrue(host.describe(), host.describe().contains("75\n  75\n  89%")); // anna's figures
        return pa;
    }

    @Test
    public void trainerOfTheShooterIsToldToAskTheShooter() {
        click(trainedAssistant(), R.id.kpi_button);
        // Without the shooter's purchase, the coach gets this message instead of a purchase popup.
        assertTrue(host.describe(), host.describe().contains("Ask your shooter to unlock this feature"));
    }

    @Test
    public void trainerReadsTheKpiTheShooterUnlockedInTrainedMode() {
        backend.paidFeatures.put("anna@example.com", Collections.singleton("user_kpi"));
        try {
            Activity kpi = click(trainedAssistant(), R.id.kpi_button);
            // The title carries the shooter's email, showing the screen reads the trained
            // shooter's data.
            assertTrue(host.describe(), host.describe().contains("KPI - anna@example.com") && host.describe().contains("P5\n  20%"));
            assertTrue(((AbstractDrawerActivity) kpi).isTrainedActivity());
        } finally {
            backend.paidFeatures.remove("anna@example.com");
        }
    }
}
