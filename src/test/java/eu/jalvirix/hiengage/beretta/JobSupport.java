package eu.jalvirix.hiengage.beretta;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import org.robolectric.shadows.ShadowDialog;

/** Steps the team, chat and push tests share: signing in or up through the app's screens, the drawer, list rows. */
public abstract class JobSupport extends AppTestSupport {

    /** Registers a new user on the login screen's registration form, then signs in as that user. */
    protected Activity signUpAndIn(String email) {
        Activity login = host.launch();
        Activity form = click(login, R.id.registrationButton);
        type(form, R.id.emailEditText, email);
        type(form, R.id.passwordEditText, "secret9");
        type(form, R.id.repeatPasswordEditText, "secret9");
        ((CheckBox) form.findViewById(R.id.tosCheckBox)).setChecked(true);
        click(form, R.id.confirmButton);
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        return signIn(email, "secret9");
    }

    /** Signs out from the account screen; the login screen comes back. */
    protected Activity signOut() {
        click(drawer(R.id.nav_account), R.id.logoutParent);
        return press(dialog(), AlertDialog.BUTTON_POSITIVE);
    }

    /** Picks a drawer entry of the current screen. */
    protected Activity drawer(int itemId) {
        return drawer(host.current(), itemId);
    }

    /** Clicks a view of the team row whose title shows name. */
    protected Activity clickInRow(Activity activity, String name, int id) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.titleTextView)).getText().toString().equals(name)) {
                row.findViewById(id).performClick();
                return host.settle();
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** The dialog shown last (a progress dialog the app shows later does not replace this reference). */
    protected static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    protected Activity press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        return host.settle();
    }

    /** The error a dialog's text field shows. */
    protected static String fieldError(AlertDialog dialog) {
        return String.valueOf(((TextInputLayout) dialog.findViewById(R.id.textLayout)).getError());
    }
}
