/*
 * Drives the sign-in, registration and password-reset screens under Robolectric, with
 * BackendServer answering their network calls. Most tests reach the screens from the main screen's
 * account tab, through AccountSteps and AppHost.follow. Each test then fills the fields, clicks
 * the button and waits on the looper with AppHost.waitFor or waitForDialog. After that wait it
 * checks three places: what MyApplication stored, what BackendServer now holds, and which dialog,
 * field error or toast appeared. The validation tests build the form activity on its own and
 * assert right after the click, so those checks run synchronously. In those tests a refused form
 * also opens no dialog.
 */
package com.app.limelightmediaapp;

import static com.app.limelightmediaapp.AccountSteps.accountTab;
import static com.app.limelightmediaapp.AccountSteps.clickOk;
import static com.app.limelightmediaapp.AccountSteps.comeBack;
import static com.app.limelightmediaapp.AccountSteps.dialogTexts;
import static com.app.limelightmediaapp.AccountSteps.openAccountTab;
import static com.app.limelightmediaapp.AccountSteps.openLogin;
import static com.app.limelightmediaapp.Ui.texts;
import static com.app.limelightmediaapp.AccountSteps.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.app.limelightmediaapp.activities.ActivityForgotPassword;
import com.app.limelightmediaapp.activities.ActivityUserLogin;
import com.app.limelightmediaapp.activities.ActivityUserRegister;
import com.app.limelightmediaapp.activities.MainActivity;
import com.app.limelightmediaapp.activities.MyApplication;
import com.app.limelightmediaapp.models.UserInfo;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.content.ProfileFragment;
import app.util.AppUtils;
import stubs.backend.BackendServer;

/**
 * Login, registration and the password reset (J20-J22) from the account tab, with the validation
 * rules these forms use (J48), against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void loginStoresTheServersUserAndReturnsToTheAccountTab() {
        // openAccountTab gives the controller, so the same main activity can be resumed later with
        // comeBack.
        ActivityController<MainActivity> main = openAccountTab();
        // The email is typed with surrounding spaces and capitals, but the assertions below expect
        // it trimmed and lower-cased in the stored user.
        ActivityUserLogin login = openLogin(accountTab(main).loginButton, "  Ann@Example.com ", "secret1");
        // On success the login screen finishes itself, and waiting for that is what makes the
        // stored session readable here.
        AppHost.waitFor(login::isFinishing);

        MyApplication app = MyApplication.getInstance();
        assertTrue(app.isLoggedIn());
        // The session keeps the user as a JSON string, parsed with the same model class the app
        // uses.
        UserInfo user = new Gson().fromJson(app.getUserInfo(), UserInfo.class);
        assertEquals("ann@example.com", user.Email);
        // The local hash is compared with the server's stored Password field, not recomputed from
        // the typed password.
        assertEquals(BackendServer.user("ann@example.com").get("Password").getAsString(), app.getPasswordMD5());
        // The main screen is resumed so the account tab shows the new session; its texts are
        // polled because the profile fills in after the resume.
        comeBack(main);
        ProfileFragment tab = accountTab(main);
        AppHost.waitFor(() -> texts(tab.getView()).contains("Ann Example"));
        assertTrue(texts(tab.getView()).contains("ann@example.com"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStaysLoggedOut() {
        ActivityController<MainActivity> main = openAccountTab();
        ActivityUserLogin login = openLogin(accountTab(main).loginButton, "ann@example.com", "wrong-1");
        // The dialog's text is the server's own message; its title is checked next.
        waitForDialog("Wrong email or password.");

        assertTrue(dialogTexts().contains("Login failed"));
        // A failed login leaves the screen open for another try.
        assertFalse(login.isFinishing());
        assertFalse(MyApplication.getInstance().isLoggedIn());
    }

    @Test
    public void loginRefusesABadEmailOrEmptyPasswordOnItsField() {
        // Built directly because the field checks run on the click itself, so no server wait is
        // needed.
        ActivityUserLogin login = Robolectric.buildActivity(ActivityUserLogin.class).setup().get();
        // An address with no @ is refused on the email field even though the password is
        // acceptable.
        login.emailInput.setText("ann.example.com");
        login.passwordInput.setText("secret1");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("Please Check and Enter a valid Email Address", login.emailInput.getError().toString());

        login.emailInput.setText("ann@example.com");
        // With the email now valid, an empty password is flagged on its own field.
        login.passwordInput.setText("");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("Enter a Valid Password", login.passwordInput.getError().toString());
        // Neither refused click opened a dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void registrationCreatesTheAccountAndLogsIn() {
        ActivityController<MainActivity> main = openAccountTab();
        accountTab(main).registerButton.performClick();
        // follow returns the registration screen that the click on the main activity started.
        ActivityUserRegister register = AppHost.follow(main.get(), ActivityUserRegister.class);
        ((EditText) register.findViewById(R.id.etName)).setText("Dan New");
        // Mixed case again; the server record below is keyed by the lower-cased email.
        register.emailInput.setText("Dan@Example.com");
        register.passwordInput.setText("secret4");
        register.findViewById(R.id.btn_register).performClick();
        // Success is shown with the app's own string resource, not a server message.
        waitForDialog(register.getString(R.string.register_success_message));

        assertEquals("Dan New", BackendServer.user("dan@example.com").get("Name").getAsString());
        // The server keeps exactly AppUtils.hashPassword of the typed password, the same form the
        // login test compares locally.
        assertEquals(AppUtils.hashPassword("secret4"), BackendServer.user("dan@example.com").get("Password").getAsString());
        MyApplication app = MyApplication.getInstance();
        // Registration also leaves a local session, before the dialog is even dismissed.
        assertTrue(app.isLoggedIn());
        assertEquals("dan@example.com", new Gson().fromJson(app.getUserInfo(), UserInfo.class).Email);
        // Dismissing the success dialog with OK is what is followed by the screen finishing.
        clickOk();
        assertTrue(register.isFinishing());
    }

    @Test
    public void registrationOfAKnownEmailShowsTheServersMessage() {
        ActivityController<MainActivity> main = openAccountTab();
        accountTab(main).registerButton.performClick();
        ActivityUserRegister register = AppHost.follow(main.get(), ActivityUserRegister.class);
        ((EditText) register.findViewById(R.id.etName)).setText("Ann Again");
        register.emailInput.setText("ann@example.com");
        register.passwordInput.setText("secret9");
        register.findViewById(R.id.btn_register).performClick();
        // For an email the server already has, its refusal text is shown.
        waitForDialog("Already registered");

        assertFalse(MyApplication.getInstance().isLoggedIn());
        // The existing record keeps its name, so the refused registration overwrote nothing.
        assertEquals("Ann Example", BackendServer.user("ann@example.com").get("Name").getAsString());
    }

    @Test
    public void registrationRefusesAShortPassword() {
        ActivityUserRegister register = Robolectric.buildActivity(ActivityUserRegister.class).setup().get();
        ((EditText) register.findViewById(R.id.etName)).setText("Eve");
        register.emailInput.setText("eve@example.com");
        // Three characters is refused on the password field; the forgot-password form below
        // refuses five as well.
        register.passwordInput.setText("abc");
        register.findViewById(R.id.btn_register).performClick();

        assertEquals("Enter a valid Password", register.passwordInput.getError().toString());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void forgotPasswordSendsAnOtpThenSetsTheNewPassword() {
        ActivityForgotPassword forgot = openForgotPassword();
        // The email is mixed case; the OTP below is found under the lower-cased key.
        forgot.emailInput.setText("Cara@example.com");
        forgot.requestOtpButton.performClick();
        waitForDialog(forgot.getString(R.string.OTP_Sent_Message));
        // The OTP-sent dialog is closed before the form is filled again.
        clickOk();

        // The test takes the issued code from the server's state object, keyed by the lower-cased
        // email.
        String otp = BackendServer.state().getAsJsonObject("otps").get("cara@example.com").getAsString();
        forgot.otpInput.setText(otp);
        forgot.passwordInput.setText("newpass7");
        forgot.forgotButton.performClick();
        waitForDialog(forgot.getString(R.string.forgot_success_message));

        // The stored password is now the hash of the new one.
        assertEquals(AppUtils.hashPassword("newpass7"), BackendServer.user("cara@example.com").get("Password").getAsString());
        clickOk();
        // After OK the screen starts the login screen and finishes itself.
        assertEquals(ActivityUserLogin.class.getName(), shadowOf(forgot).getNextStartedActivity().getComponent().getClassName());
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void forgotPasswordShowsTheServersRefusals() {
        ActivityController<MainActivity> main = openAccountTab();
        accountTab(main).loginButton.performClick();
        // Opened by hand rather than through openForgotPassword, so the login screen stays at hand
        // to start a second forgot screen.
        ActivityUserLogin login = AppHost.follow(main.get(), ActivityUserLogin.class);
        login.findViewById(R.id.txt_forgot_password).performClick();
        ActivityForgotPassword forgot = AppHost.follow(login, ActivityForgotPassword.class);
        forgot.emailInput.setText("nobody@example.com");
        forgot.requestOtpButton.performClick();
        // The server refuses an email it has no record of.
        waitForDialog("Unknown email");
        clickOk();

        login.findViewById(R.id.txt_forgot_password).performClick();
        // A fresh forgot screen comes from the same login screen for the second refusal.
        ActivityForgotPassword again = AppHost.follow(login, ActivityForgotPassword.class);
        again.emailInput.setText("cara@example.com");
        again.requestOtpButton.performClick();
        waitForDialog(again.getString(R.string.OTP_Sent_Message));
        clickOk();
        // A code the server never issued, so the reset is refused.
        again.otpInput.setText("000000x");
        again.passwordInput.setText("newpass7");
        again.forgotButton.performClick();
        waitForDialog("Wrong OTP");

        // The password is still the hash of the seeded one, so neither refusal changed it.
        assertEquals(AppUtils.hashPassword("secret3"), BackendServer.user("cara@example.com").get("Password").getAsString());
    }

    @Test
    public void forgotPasswordThatCannotReachTheServerSaysSo() {
        ActivityForgotPassword forgot = openForgotPassword();
        forgot.emailInput.setText("cara@example.com");
        // The success text is read once, for both the wait and the final absence check.
        String success = forgot.getString(R.string.forgot_success_message);
        Ui.offline(() -> {
            forgot.requestOtpButton.performClick();
            // The wait ends on either outcome, so an unexpected success stops it too.
            AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null || dialogTexts().contains(success));
        });

        // The unreachable server is reported with the app's generic error toast.
        assertEquals(forgot.getString(R.string.errorUnknownMsg), ShadowToast.getTextOfLatestToast());
        // Three more seconds of main-looper time let any delayed dialog appear before the check
        // that none did.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(dialogTexts().contains(success));
    }

    @Test
    public void forgotPasswordReportsABadEmailOrShortPasswordOnItsField() {
        ActivityForgotPassword forgot = Robolectric.buildActivity(ActivityForgotPassword.class).setup().get();
        // A partial address is refused on the email field by the reset button, before any OTP was
        // requested.
        forgot.emailInput.setText("cara@");
        forgot.forgotButton.performClick();
        assertEquals("Please Check and Enter a valid Email Address", forgot.emailInput.getError().toString());

        forgot.emailInput.setText("cara@example.com");
        // Five characters are refused on the password field.
        forgot.passwordInput.setText("12345");
        forgot.forgotButton.performClick();
        assertEquals("Enter a valid Password", forgot.passwordInput.getError().toString());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Opens the forgot-password screen from the account tab's login. */
    private static ActivityForgotPassword openForgotPassword() {
        // The main controller is not returned, so callers get only the forgot screen and cannot
        // reopen it from the same login screen.
        ActivityController<MainActivity> main = openAccountTab();
        accountTab(main).loginButton.performClick();
        ActivityUserLogin login = AppHost.follow(main.get(), ActivityUserLogin.class);
        login.findViewById(R.id.txt_forgot_password).performClick();
        return AppHost.follow(login, ActivityForgotPassword.class);
    }
}
