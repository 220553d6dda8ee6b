/*
 * Walks a new account through the setup wizard shown after its first sign-in. The order is name
 * and photo, then tag activation with its validation errors, then the last page, which sets the
 * wizard preference and opens DashActivity. A second test synchronizes on the backend's private
 * store field, reached by reflection, so it can destroy a wizard before its account reply arrives.
 * It checks that no dialog is left showing and that a returned name is still stored in Session.
 */
package eu.jalvirix.hiengage.beretta;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import eu.jalvirix.hiengage.beretta.activities.ActivateTagActivityFromSetupWizard;
import eu.jalvirix.hiengage.beretta.activities.DashActivity;
import eu.jalvirix.hiengage.beretta.activities.ImagePickerActivity;
import eu.jalvirix.hiengage.beretta.activities.SetupWizardActivity;
import eu.jalvirix.hiengage.beretta.auth.Session;
import eu.jalvirix.hiengage.beretta.network.BerettaAPI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The setup wizard after a first sign-in: name and photo, tag activation, then the dashboard. */
public class OnboardingTest extends AppTestSupport {

    @Test
    public void wizardSetsNameAndPhotoActivatesATagAndOpensTheDashboard() throws Exception {
        // A new email for each run makes the first sign-in land on the wizard and not on the
        // dashboard.
        String email = newEmail();
        backend.addUser(email, "pass1234");
        Activity wizard = signIn(host.launch(), email, "pass1234");
        assertEquals(SetupWizardActivity.class, wizard.getClass());
        assertShows("Welcome, " + email + "!");

        Activity name = click(wizard, R.id.modifyInfoButton);
        type(name, R.id.nameEditText, "Nina");
        click(name, R.id.saveTextView);
        // Saving with only a first name fails with the required-field error.
        assertShows("Required field");
        type(name, R.id.surnameEditText, "Verdi");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(name, R.id.constraintLayoutProfileImage);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Item 1 of the photo chooser dialog leads to ImagePickerActivity once the host settles.
        Activity picker = host.settle();
        assertEquals(ImagePickerActivity.class, picker.getClass());
        File photo = new File(picker.getCacheDir(), "photo.png");
        // A small file starting with the PNG signature bytes is written to the picker's cache and
        // returned below as the picked image's Uri.
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        // receiveResult hands the picker a RESULT_OK answer to its gallery pick intent, carrying
        // the file's Uri.
        shadowOf(picker).receiveResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        host.settle();
        click(name, R.id.saveTextView);
        assertShows("Welcome, Nina Verdi!");
        // The profile image is read back from the backend through getPermissionsSync.
        assertNotNull(BerettaAPI.getInstance(wizard).getPermissionsSync().getInfo().getProfile_image());

        Activity tag = click(wizard, R.id.activateTagButton);
        type(tag, R.id.numberEditText, "04FFEE0011");
        type(tag, R.id.verificationCodeEditText, "13");
        click(tag, R.id.saveTextView);
        // With no range chosen, the missing range is reported before the two-digit code.
        assertShows("Choose a shooting range");
        ((android.widget.Spinner) tag.findViewById(R.id.tavSpinner)).setSelection(1);
        click(tag, R.id.saveTextView);
        // Once a range is chosen, the code length is checked next.
        assertShows("Not a 3-digits control code!");
        type(tag, R.id.verificationCodeEditText, "999");
        click(tag, R.id.saveTextView);
        // A three-digit code the backend refuses shows a snackbar and keeps the user on the
        // activation screen.
        assertShows("snackbar: Wrong verification code");
        assertEquals(ActivateTagActivityFromSetupWizard.class, host.current().getClass());
        type(tag, R.id.verificationCodeEditText, "135");
        click(tag, R.id.saveTextView);
        // The accepted code moves the wizard to its last page.
        assertShows("Go to the app");

        click(wizard, R.id.endDontShowSwitch);
        // After one tap on the switch, isSetupWizardWanted reads true.
        assertTrue(Session.getInstance(wizard).isSetupWizardWanted());
        assertEquals(DashActivity.class, click(wizard, R.id.endGoToApp).getClass());
    }

    @Test
    public void aWizardLeftBeforeItsAccountReplyKeepsNoDialogAndTakesAReturningName() throws Exception {
        signIn("anna@example.com", "secret1");
        // The private store field is made accessible so the test can hold its monitor.
        java.lang.reflect.Field store = backend.getClass().getDeclaredField("store");
        store.setAccessible(true);
        ActivityController<SetupWizardActivity> wizard;
        synchronized (store.get(backend)) { // the stand-in answers the account request once this ends
            // setup takes the wizard through create, start and resume, and the account request it
            // sends stays unanswered inside this block.
            wizard = Robolectric.buildActivity(SetupWizardActivity.class).setup();
            wizard.get().onActivityResult(3, 1001, new Intent().putExtra("Name", "Nina").putExtra("Surname", "Verdi"));
            // A returned name is stored in Session at once, before any account reply.
            assertEquals("Nina Verdi", Session.getInstance(wizard.get()).getDisplayName());
            wizard.pause().stop().destroy();
            // After destroy, the latest dialog is not left showing.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        // Settling after the lock is released lets the held reply arrive while the wizard is
        // already destroyed.
        host.settle();
    }
}
