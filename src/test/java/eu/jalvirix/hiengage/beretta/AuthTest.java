package eu.jalvirix.hiengage.beretta;

import android.app.Activity;

import org.junit.Test;

import eu.jalvirix.hiengage.beretta.activities.ForgotPasswordActivity;
import eu.jalvirix.hiengage.beretta.activities.LoginActivity;
import eu.jalvirix.hiengage.beretta.activities.RegistrationActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** Sign-in, registration and password reset, from the login screen the launcher opens. */
public class AuthTest extends AppTestSupport {

    @Test
    public void signInErrorsShowTheirMessages() {
        // The attempts go from checks made on the device to answers from the server, all on the
        // same screen. Each later signIn overwrites both fields.
        Activity login = host.launch();
        // An empty login is reported even though the password is valid.
        signIn(login, "", "secret1");
        assertShows("Enter your email or phone number");
        // A bare national number is refused because it has no leading + prefix.
        signIn(login, "3331112222", "secret1");
        assertShows("Add the international prefix to the phone number");
        signIn(login, "+12", "secret1");
        assertShows("Enter a valid email or phone number");
        // Only the message prefix is matched, so the minimum length named in the text can change
        // freely.
        signIn(login, "anna@example.com", "abc");
        assertShows("The password must be");
        signIn(login, "anna@example.com", "wrong-password");
        assertShows("snackbar: Wrong credentials");
        signIn(login, "newbie@example.com", "secret1");
        assertShows("snackbar: Your account is not confirmed yet");
        backend.offline = true;
        try {
            signIn(login, "anna@example.com", "secret1");
        } finally {
            backend.offline = false;
        }
        assertShows("snackbar: No internet connection");
        // None of the failures may leave the login screen.
        assertEquals(LoginActivity.class, host.current().getClass());
    }

    @Test
    public void registerByEmailPrefillsTheLoginAndSignsIn() {
        Activity registration = click(host.launch(), R.id.registrationButton);
        String email = newEmail();
        type(registration, R.id.emailEditText, email);
        type(registration, R.id.passwordEditText, "pass1234");
        type(registration, R.id.repeatPasswordEditText, "pass1234");
        // The terms checkbox is toggled by a click, which is how a user ticks it.
        click(registration, R.id.tosCheckBox);
        click(registration, R.id.confirmButton);
        assertShows("Registration completed");
        // Closing the "Registration completed" dialog returns to the login screen, which is read
        // back as host.current().
        pressOk();
        Activity login = host.current();
        assertEquals(email, ((android.widget.TextView) login.findViewById(R.id.editText)).getText().toString());
        type(login, R.id.passwordEditText, "pass1234");
        // Any screen other than login counts as signed in, so landing on the setup wizard or the
        // dashboard both pass.
        assertNotEquals(LoginActivity.class, click(login, R.id.loginButton).getClass());
    }

    @Test
    public void registrationErrors() {
        Activity registration = click(host.launch(), R.id.registrationButton);
        type(registration, R.id.emailEditText, "anna@example.com");
        type(registration, R.id.passwordEditText, "pass1234");
        // The mismatch is caught before any request is sent.
        type(registration, R.id.repeatPasswordEditText, "pass4321");
        click(registration, R.id.tosCheckBox);
        click(registration, R.id.confirmButton);
        assertShows("The passwords do not match");
        type(registration, R.id.repeatPasswordEditText, "pass1234");
        click(registration, R.id.confirmButton);
        assertShows("snackbar: A user with these data already exists");
        click(registration, R.id.phoneHintTextView);
        type(registration, R.id.phoneEditText, "+393331112222");
        click(registration, R.id.confirmButton);
        assertShows("snackbar: A user with these data already exists");
        assertEquals(RegistrationActivity.class, host.current().getClass());
    }

    @Test
    public void resetThePasswordByEmail() {
        Activity forgot = click(host.launch(), R.id.forgotPassordButton);
        // An unknown email gets the same snackbar as a wrong password.
        type(forgot, R.id.emailEditText, "nobody@example.com");
        click(forgot, R.id.sendRequestButton);
        assertShows("snackbar: Wrong credentials");
        type(forgot, R.id.emailEditText, "anna@example.com");
        click(forgot, R.id.sendRequestButton);
        assertShows("We sent the instructions to reset your password to anna@example.com.");
        pressOk();
        assertEquals(LoginActivity.class, host.current().getClass());
    }

    /** Registers a mobile number, resets its password in three steps and signs in with the new one. */
    @Test
    public void registerByMobileThenResetThePasswordByMobile() {
        String number = newNumber();
        Activity registration = click(host.launch(), R.id.registrationButton);
        click(registration, R.id.phoneHintTextView);
        type(registration, R.id.phoneEditText, number);
        type(registration, R.id.passwordEditText, "first123");
        type(registration, R.id.repeatPasswordEditText, "first123");
        click(registration, R.id.tosCheckBox);
        click(registration, R.id.confirmButton);
        // Closes the completion dialog. The registration screen leaves, and the login screen is
        // host.current().
        pressOk();

        Activity forgot = click(host.current(), R.id.forgotPassordButton);
        click(forgot, R.id.phoneHintTextView);
        type(forgot, R.id.phoneEditText, number);
        click(forgot, R.id.sendRequestButton);
        // Confirming with no code typed is refused on the device.
        click(forgot, R.id.confirmCodeButton);
        assertShows("Required field");
        type(forgot, R.id.codeEditText, "000000".equals(backend.lastSmsCode(number)) ? "111111" : "000000");
        click(forgot, R.id.confirmCodeButton);
        assertShows("snackbar: Wrong code");
        type(forgot, R.id.codeEditText, backend.lastSmsCode(number));
        click(forgot, R.id.confirmCodeButton);
        type(forgot, R.id.passwordEditText, "second123");
        type(forgot, R.id.repeatPasswordEditText, "second12");
        click(forgot, R.id.confirmPasswordButton);
        assertShows("The passwords do not match");
        type(forgot, R.id.repeatPasswordEditText, "second123");
        click(forgot, R.id.confirmPasswordButton);
        assertShows("Your password has been changed");
        pressOk();

        Activity login = host.current();
        assertEquals(LoginActivity.class, login.getClass());
        // The old password must no longer work once the reset has gone through.
        signIn(login, number, "first123");
        assertShows("snackbar: Wrong credentials");
        assertNotEquals(LoginActivity.class, signIn(login, number, "second123").getClass());
    }
}
