/*
 * Robolectric tests that drive the account screen through its views and dialogs. Each test signs
 * in and opens the account entry of the navigation drawer. It then acts on the screen and checks
 * the outcome in a toast, a dialog field's error, the clipboard, the session, or the profile text
 * that profileOnStandIn returns. The helpers for the password, email and number dialogs open the
 * dialog, fill it and press its positive button, leaving the assertion to the test.
 */
package eu.jalvirix.hiengage.beretta;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import eu.jalvirix.hiengage.beretta.activities.ImagePickerActivity;
import eu.jalvirix.hiengage.beretta.auth.Session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account screen: profile, password, email and number association, discount code, photo. */
public class AccountTest extends SignedInSupport {

    /**
     * Signs in with the given login and the shared PASSWORD, then opens the account screen through
     * the drawer's nav_account item.
     */
    private Activity account(String login) {
        return drawer(signIn(login, PASSWORD), R.id.nav_account);
    }

    @Test
    public void profileEditedAndSaved() throws Exception {
        Activity account = account(newUser());
        assertTrue(((Spinner) account.findViewById(R.id.sexSpinner)).getCount() > 1);
        type(account, R.id.nameEditText, "Gino");
        type(account, R.id.surnameEditText, "Verdi");
        type(account, R.id.weightEditText, "176");
        ((Spinner) account.findViewById(R.id.sexSpinner)).setSelection(1);
        click(account, R.id.birthEditText);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 2 is March, since DatePickerDialog counts months from 0; this is why the profile
        // is expected to hold 1990-03-15.
        picker.updateDate(1990, 2, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        // The save button is expected to show once the profile has been edited, and to hide again
        // after saving.
        assertTrue(account.findViewById(R.id.fab).isShown());
        click(account, R.id.fab);
        assertFalse(account.findViewById(R.id.fab).isShown());
        String profile = profileOnStandIn();
        // Each assertion passes the profile text as its message, so a failure prints what was
        // saved.
        assertTrue(profile, profile.contains("\"name\":\"Gino\"") && profile.contains("\"surname\":\"Verdi\""));
        // The profile is expected to hold 79.8 for the 176 typed, and "M" for spinner position 1.
        assertTrue(profile, profile.contains("\"weight\":\"79.8\"") && profile.contains("\"sex\":\"M\"") && profile.contains("1990-03-15"));
    }

    /**
     * Fills in the same new password twice, so only the old password decides the outcome.
     */
    private void changePassword(Activity account, String old) {
        click(account, R.id.resetPasswordButton);
        ((TextView) inDialog(R.id.oldPassEditText)).setText(old);
        ((TextView) inDialog(R.id.pass1EditText)).setText("newpass1");
        ((TextView) inDialog(R.id.pass2EditText)).setText("newpass1");
        press(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void passwordChanged() throws Exception {
        Activity account = account(newUser());
        changePassword(account, PASSWORD);
        assertEquals(account.getString(R.string.change_password_ok), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongOldPasswordRefused() throws Exception {
        Activity account = account(newUser());
        changePassword(account, "wrong1");
        assertEquals(account.getString(R.string.change_password_error), ShadowToast.getTextOfLatestToast());
    }

    private void associateEmail(Activity account, String email) {
        click(account, R.id.associateEmailButton);
        ((TextView) inDialog(R.id.emailEditText)).setText(email);
        press(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void emailAssociated() throws Exception {
        String email = newEmail();
        associateEmail(account(register(newNumber())), email);
        assertTrue(profileOnStandIn().contains(email));
    }

    @Test
    public void emailOfAnotherUserRefused() throws Exception {
        Activity account = account(register(newNumber()));
        // The address is expected to belong to an existing user. The refusal shows as
        // error_user_exists on the dialog's email field, which is still open.
        associateEmail(account, "anna@example.com");
        assertEquals(account.getString(R.string.error_user_exists), ((TextInputLayout) inDialog(R.id.emailLayout)).getError());
    }

    /**
     * Returns the fresh number so the caller can read its SMS code and check the saved profile.
     */
    private String associateNumber(Activity account) {
        String number = newNumber();
        click(account, R.id.associateNumberButton);
        ((TextView) inDialog(R.id.phoneEditText)).setText(number);
        press(DialogInterface.BUTTON_POSITIVE);
        return number;
    }

    @Test
    public void numberAssociatedAndValidated() throws Exception {
        Activity account = account(newUser());
        String number = associateNumber(account);
        ((TextView) inDialog(R.id.validationCodeEditText)).setText(backend.lastSmsCode(number));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(number, ((TextView) account.findViewById(R.id.phoneEditText)).getText().toString());
        assertTrue(profileOnStandIn().contains(number));
    }

    @Test
    public void wrongValidationCodeKeepsTheDialog() throws Exception {
        Activity account = account(newUser());
        associateNumber(account);
        ((TextView) inDialog(R.id.validationCodeEditText)).setText("ABC123");
        press(DialogInterface.BUTTON_POSITIVE);
        // The error is compared to literal text, not to a string resource. Finding the layout
        // through inDialog shows the dialog stayed open.
        assertEquals("Wrong code", ((TextInputLayout) inDialog(R.id.validationTextInputLayout)).getError());
    }

    @Test
    public void discountCodeActivatedAndCopied() throws Exception {
        Activity account = account(newUser());
        click(account, R.id.activateDiscountButton);
        String code = ((TextView) account.findViewById(R.id.discountCodeEditText)).getText().toString();
        // Activation fills the code field; only its DSC- prefix is checked.
        assertTrue(code, code.startsWith("DSC-"));
        click(account, R.id.discountCodeCopyButton);
        ClipboardManager clipboard = (ClipboardManager) account.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button must put the exact code shown into the clipboard's first item.
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void photoSetAndRemoved() throws Exception {
        Activity account = account(newUser());
        shadowOf(account.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(account, R.id.constraintLayoutProfileImage);
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1); // gallery
        // host.settle returns the activity now in front, which is expected to be the picker.
        Activity picker = host.settle();
        assertEquals(ImagePickerActivity.class, picker.getClass());
        // A small file in the app's cache serves as the image returned to the picker.
        File photo = new File(account.getCacheDir(), "photo.jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 0});
        // The gallery app answers the picker with the photo's Uri.
        shadowOf(picker).receiveResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        host.settle();
        // After the photo is set, the profile holds a profileImage object with a url.
        assertTrue(profileOnStandIn().contains("\"profileImage\":{\"url\""));
        ((DrawerLayout) account.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        // The drawer was opened without animation so its header is set up at once.
        host.settle();
        assertTrue(Session.getInstance(account).getProfileImageUrl().contains("/uploads/")); // the drawer header's photo
        click(account, R.id.constraintLayoutProfileImage);
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(2); // remove
        host.settle();
        // Removing the photo clears the profileImage object from the saved profile.
        assertFalse(profileOnStandIn().contains("\"profileImage\":{"));
    }
}
