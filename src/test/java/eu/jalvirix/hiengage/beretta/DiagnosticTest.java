/*
 * Drives the diagnostic wizard through the app's screens: sign-in, the drawer entry, step 1
 * (ground and field chosen from spinners, typed in a dialog or read from a scanned code), step 2,
 * step 3 (the problem) and the result screen. Each helper returns the activity after
 * host.settle(), so the next step acts on the screen now on top. The tests check what the result
 * shows, that a typed range clears a chosen field, that a scan result is validated, and that a
 * missing required input keeps the wizard on its step.
 */
package eu.jalvirix.hiengage.beretta;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import eu.jalvirix.hiengage.beretta.activities.DiagnosticActivityResult;
import eu.jalvirix.hiengage.beretta.activities.DiagnosticActivityStep1;
import eu.jalvirix.hiengage.beretta.activities.DiagnosticActivityStep2;
import eu.jalvirix.hiengage.beretta.activities.DiagnosticActivityStep3;
import eu.jalvirix.hiengage.beretta.activities.SetupWizardActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The diagnostic wizard: ground and field (chosen or scanned), when, what, and the report sent. */
public class DiagnosticTest extends AppTestSupport {

    /**
     * Signs in on the login screen, gets past the setup wizard when it shows, and opens the
     * diagnostic entry from the drawer menu.
     */
    private Activity openDiagnostic() {
        Activity activity = host.launch();
        type(activity, R.id.editText, "anna@example.com");
        type(activity, R.id.passwordEditText, "secret1");
        activity = click(activity, R.id.loginButton);
        // Two skips walk the wizard's pages and endGoToApp leaves it, so the drawer lookup below
        // finds the dashboard.
        if (activity instanceof SetupWizardActivity) { // on the first sign-in of the run
            click(activity, R.id.SetupWizardSkip);
            click(activity, R.id.SetupWizardSkip);
            activity = click(activity, R.id.endGoToApp);
        }
        ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.nav_diagnostic, 0);
        // settle runs the queued work, so the diagnostic screen is returned rather than the
        // dashboard.
        return host.settle();
    }

    /**
     * settle lets the spinner's selection listener, and whatever it changes, run before the next
     * step.
     */
    private Activity select(Activity activity, int spinner, int position) {
        ((Spinner) activity.findViewById(spinner)).setSelection(position);
        return host.settle();
    }

    private static boolean shown(Activity activity, int id) {
        // Only VISIBLE counts, so INVISIBLE and GONE both read as hidden; an id missing from the
        // layout throws.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Runs the main looper without moving its clock (a snackbar stays up) until the text shows. */
    private boolean showsSoon(String text) throws InterruptedException {
        // Up to 400 rounds of 25 ms, about 10 s. idle() runs only tasks already due, so a
        // snackbar's delayed hide is not reached while its text is looked for.
        for (int i = 0; i < 400 && !host.describe().contains(text); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // Checked once more after the loop, so the result holds whether the loop ended on a match
        // or on the count.
        return host.describe().contains(text);
    }

    @Test
    public void chosenFieldIsReported() {
        // selectTavButton leads from the diagnostic screen to step 1, whose ground and field
        // spinners feed the report.
        Activity step1 = click(openDiagnostic(), R.id.selectTavButton);
        select(step1, R.id.tavSpinner, 2); // Hill Shooting Club
        select(step1, R.id.fieldSpinner, 2); // field 2
        type(step1, R.id.scoreEditText, "21");
        type(step1, R.id.stationEditText, "3");
        Activity step2 = click(step1, R.id.fab);
        Activity step3 = click(step2, R.id.fab);
        select(step3, R.id.problemSpinner, 2); // Broken clays
        // With ground, field and problem set, sendButton lands on the result screen.
        Activity result = click(step3, R.id.sendButton);

        assertEquals(DiagnosticActivityResult.class, result.getClass());
        String shown = host.describe();
        assertTrue(shown, shown.contains("Your report has been sent") && shown.contains("Hill Shooting Club")
                && shown.contains("Broken clays") && shown.contains("21"));
        assertTrue(shown(result, R.id.greenImage));
        // Field position 2 is reported as the text "2".
        assertEquals("2", ((TextView) result.findViewById(R.id.fieldTextView)).getText().toString());
    }

    @Test
    public void aTypedRangeAfterAFieldSendsNoField() {
        Activity step1 = click(openDiagnostic(), R.id.selectTavButton);
        select(step1, R.id.tavSpinner, 2); // Hill Shooting Club
        select(step1, R.id.fieldSpinner, 2); // field 2
        Spinner ranges = step1.findViewById(R.id.tavSpinner);
        // The ground spinner's last position is the typed-range entry, chosen here after a field
        // was already picked.
        select(step1, R.id.tavSpinner, ranges.getCount() - 1);
        // The latest dialog is the typed-range dialog that the selection just raised; its positive
        // button accepts the typed name.
        Dialog typed = ShadowDialog.getLatestDialog();
        ((TextView) typed.findViewById(R.id.textEditText)).setText("Quarry");
        ((androidx.appcompat.app.AlertDialog) typed).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        Activity step2 = click(step1, R.id.fab);
        Activity step3 = click(step2, R.id.fab);
        select(step3, R.id.problemSpinner, 2);
        Activity result = click(step3, R.id.sendButton);
        assertEquals(DiagnosticActivityResult.class, result.getClass());
        // An empty field text shows that choosing the typed range cleared the field picked before
        // it.
        assertEquals("", ((TextView) result.findViewById(R.id.fieldTextView)).getText().toString());
    }

    @Test
    public void scannedCodeFillsGroundAndField() throws InterruptedException {
        Activity diagnostic = openDiagnostic();
        // The camera permission is granted before the scan button is clicked, so the button finds
        // it already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // An intent with the scanner's action, used below to deliver results to the request the
        // scan button started.
        Intent scan = new Intent("com.google.zxing.client.android.SCAN");
        click(diagnostic, R.id.scanQrButton);

        // "9-9" is rejected. showsSoon is used because settle would also run the snackbar's
        // timeout and hide the error before it is seen.
        shadowOf(diagnostic).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "9-9"));
        assertTrue(showsSoon(diagnostic.getString(R.string.error_qr_code_not_valid)));
        // settle clears the snackbar and any queued work before the second result.
        host.settle();

        // A valid code skips the choices of step 1 and lands directly on step 2.
        shadowOf(diagnostic).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "1-3"));
        Activity step2 = host.settle();
        assertEquals(DiagnosticActivityStep2.class, step2.getClass());
        Activity step3 = click(step2, R.id.fab);
        // Problem position 1 this time; only a set problem is needed to send.
        select(step3, R.id.problemSpinner, 1);
        click(step3, R.id.sendButton);
        // The ground named by the code shows in the sent report.
        assertTrue(host.describe().contains("Lake Range"));
    }

    @Test
    public void requiredFieldsStopTheWizard() {
        Activity step1 = click(openDiagnostic(), R.id.selectTavButton);
        // With nothing chosen, next keeps step 1 and shows the ground error.
        assertEquals(DiagnosticActivityStep1.class, click(step1, R.id.fab).getClass());
        assertTrue(shown(step1, R.id.tavErrorLabel));

        // "other" asks for the ground's name, which is required too
        select(step1, R.id.tavSpinner, 4);
        // Position 4 raised the name dialog; button1, its positive button, is pressed with the
        // name left empty.
        Dialog other = ShadowDialog.getLatestDialog();
        other.findViewById(android.R.id.button1).performClick();
        // The empty confirm sets the required-field error on the dialog's text layout.
        assertEquals(step1.getString(R.string.required_field), ((TextInputLayout) other.findViewById(R.id.textLayout)).getError().toString());
        // button2, the negative button, closes the dialog without a name.
        other.findViewById(android.R.id.button2).performClick();

        // a ground with fields needs its field
        select(step1, R.id.tavSpinner, 1);
        // Position 1 is a ground with fields, so without a field step 1 stays and the field error
        // shows.
        assertEquals(DiagnosticActivityStep1.class, click(step1, R.id.fab).getClass());
        assertTrue(shown(step1, R.id.fieldErrorLabel));

        select(step1, R.id.fieldSpinner, 1);
        // Two fab clicks pass step 1 and step 2, returning step 3.
        Activity step3 = click(click(step1, R.id.fab), R.id.fab);
        // Sending without a problem keeps step 3 and shows its problem error.
        assertEquals(DiagnosticActivityStep3.class, click(step3, R.id.sendButton).getClass());
        assertTrue(shown(step3, R.id.problemErrorLabel));
    }
}
