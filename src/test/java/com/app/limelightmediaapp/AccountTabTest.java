/*
 * Drives the account tab and the screens it opens through their real views under Robolectric. Each
 * test first calls openAccountTab, which restarts and resets BackendServer, so no test inherits
 * another's accounts or uploads. Users log in or register through the login and register screens;
 * after comeBack resumes the main screen, the tests wait for backend answers to reach the views.
 * They then check three things: view texts and visibility, the login state in MyApplication, and
 * the user records and uploads BackendServer holds. Screens started from a click are either
 * checked by intent alone (assertOpens) or built from that intent with AppHost.follow.
 */
package com.app.limelightmediaapp;

import static com.app.limelightmediaapp.AccountSteps.accountTab;
import static com.app.limelightmediaapp.AccountSteps.clickOk;
import static com.app.limelightmediaapp.AccountSteps.comeBack;
import static com.app.limelightmediaapp.AccountSteps.dialogTexts;
import static com.app.limelightmediaapp.AccountSteps.logIn;
import static com.app.limelightmediaapp.AccountSteps.openAccountTab;
import static com.app.limelightmediaapp.Ui.texts;
import static com.app.limelightmediaapp.AccountSteps.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.app.limelightmediaapp.activities.ActivityAccounts;
import com.app.limelightmediaapp.activities.ActivityBuyCredit;
import com.app.limelightmediaapp.activities.ActivityGenerateVoucher;
import com.app.limelightmediaapp.activities.ActivityPrivacyPolicy;
import com.app.limelightmediaapp.activities.ActivityProfile;
import com.app.limelightmediaapp.activities.ActivityPushNotification;
import com.app.limelightmediaapp.activities.ActivitySetup;
import com.app.limelightmediaapp.activities.ActivityUserLogin;
import com.app.limelightmediaapp.activities.ActivityUserRegister;
import com.app.limelightmediaapp.activities.MainActivity;
import com.app.limelightmediaapp.activities.MyApplication;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;

import app.content.ProfileFragment;
import stubs.backend.BackendServer;

/**
 * The account tab (J23) and the screens it opens: profile (J24), account information (J25) and
 * setup (J26), logged in through the app against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTabTest {

    @Test
    public void accountTabShowsTheCheckedUserAndLogsOut() {
        // openAccountTab returns once the pager shows page 4 and the account fragment has its
        // view.
        ActivityController<MainActivity> main = openAccountTab();
        ProfileFragment tab = accountTab(main);
        // Logged out, the tab offers none of the logout, follow or show-video texts.
        assertFalse(texts(tab.getView()).contains(tab.getString(R.string.txt_logout)));
        assertFalse(texts(tab.getView()).contains(tab.getString(R.string.follow)));
        assertFalse(texts(tab.getView()).contains(tab.getString(R.string.show_video)));
        // logIn returns when the login screen is finishing. The name appears only after the
        // backend answer reaches the main looper, hence the wait instead of a direct assert.
        logIn(tab.loginButton, "ann@example.com", "secret1");
        comeBack(main);
        AppHost.waitFor(() -> texts(tab.getView()).contains("Ann Example"));
        assertTrue(texts(tab.getView()).contains(tab.getString(R.string.show_video)));
        assertTrue(texts(tab.getView()).contains("ann@example.com"));

        // Logout first asks for confirmation. clickOk presses the positive button of the latest
        // dialog, and only then does the success dialog appear.
        tab.logoutButton.performClick();
        clickOk();
        waitForDialog(tab.getString(R.string.logout_success));
        assertFalse(MyApplication.getInstance().isLoggedIn());
        // Logging out leaves the stored user info as an empty string, not null.
        assertEquals("", MyApplication.getInstance().getUserInfo());
        assertEquals(View.VISIBLE, tab.loginButton.getVisibility());
        assertFalse(texts(tab.getView()).contains("Ann Example"));
    }

    @Test
    public void aFailedUserCheckLogsOut() {
        ActivityController<MainActivity> main = openAccountTab();
        ProfileFragment tab = accountTab(main);
        register(main, "dan@example.com");
        assertTrue(MyApplication.getInstance().isLoggedIn());

        // Resuming the main screen then checks the user against a server that no longer knows it.
        BackendServer.reset(); // the server forgets the new account (and this device)
        comeBack(main);
        // The dialog is found by its OK button text, because its message comes from the server.
        // The first argument to assertTrue prints the dialog texts if the message is missing.
        waitForDialog(tab.getString(R.string.dialog_ok));
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Device not registered"));
        assertFalse(MyApplication.getInstance().isLoggedIn());
        assertEquals(View.VISIBLE, tab.loginButton.getVisibility());
    }

    @Test
    public void anEmailWithAPlusPassesTheUserCheck() {
        ActivityController<MainActivity> main = openAccountTab();
        ProfileFragment tab = accountTab(main);
        register(main, "dan+news@example.com");

        comeBack(main);
        // The "+" in the address must survive the check for the tab to show this email.
        AppHost.waitFor(() -> texts(tab.getView()).contains("dan+news@example.com"));
        assertTrue(texts(tab.getView()).contains("Dan New"));
        assertTrue(MyApplication.getInstance().isLoggedIn());
    }

    @Test
    public void accountTabUploadsTheAvatar() throws Exception {
        ActivityController<MainActivity> main = openAccountTab();
        ProfileFragment tab = accountTab(main);
        logIn(tab.loginButton, "ann@example.com", "secret1");
        comeBack(main);
        AppHost.waitFor(() -> texts(tab.getView()).contains("Ann Example"));

        // Both storage permissions are granted before the click. pickImage then waits for the pick
        // intent the click starts and answers it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tab.updateImageButton.performClick();
        pickImage(main.get());
        waitForDialog(tab.getString(R.string.profile_image_updated));

        // The server record's Avatar field names the uploaded file, and upload() finds that file
        // among the stored uploads.
        assertEquals("1.jpg", BackendServer.user("ann@example.com").get("Avatar").getAsString());
        assertNotNull(BackendServer.upload("1.jpg"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPickedFileThatIsNoImageLeavesTheAvatar() throws Exception {
        ActivityController<MainActivity> main = openAccountTab();
        ProfileFragment tab = accountTab(main);
        logIn(tab.loginButton, "ann@example.com", "secret1");
        comeBack(main);
        AppHost.waitFor(() -> texts(tab.getView()).contains("Ann Example"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tab.updateImageButton.performClick();
        File notes = File.createTempFile("notes", ".txt");
        Files.write(notes.toPath(), "not a picture".getBytes());
        pick(main.get(), notes);
        // A condition that is already true skips the loop, so this only idles the main looper once
        // to let the pick's handling run.
        AppHost.waitFor(() -> true);

        // The Avatar field stays the empty string it started with.
        assertEquals("", BackendServer.user("ann@example.com").get("Avatar").getAsString());
        assertTrue(texts(tab.getView()).contains("Ann Example"));
    }

    @Test
    public void settingsRowsOpenTheirScreens() {
        ActivityController<MainActivity> main = openAccountTab();
        ProfileFragment tab = accountTab(main);
        // Each assertOpens pops the next intent started from main, so every click is checked
        // against its own intent.
        assertOpens(main.get(), tab.loginButton, ActivityUserLogin.class);
        assertOpens(main.get(), tab.registerButton, ActivityUserRegister.class);
        assertOpens(main.get(), tab.notificationLayout, ActivityPushNotification.class);
        assertOpens(main.get(), tab.privacyPolicyLayout, ActivityPrivacyPolicy.class);
        assertOpens(main.get(), tab.accountInfoLayout, ActivityAccounts.class);
        assertOpens(main.get(), tab.aboutLayout, ActivitySetup.class);
        assertOpens(main.get(), tab.creditPurchaseLayout, ActivityBuyCredit.class);

        // The language and coupon rows open sheets rather than screens. The language sheet is
        // dismissed before the coupon row is clicked.
        tab.languageInfoLayout.performClick();
        assertTrue(tab.languageSheet.isShowing());
        tab.languageSheet.dismiss();
        tab.couponInfoLayout.performClick();
        assertTrue(tab.couponSheet.isShowing());
        // The generate button inside the coupon sheet starts the voucher screen from the main
        // activity.
        assertOpens(main.get(), tab.couponSheet.findViewById(R.id.generate_coupon), ActivityGenerateVoucher.class);
    }

    @Test
    public void profileIsFetchedEditedAndSaved() {
        ActivityController<MainActivity> main = openAccountTab();
        ProfileFragment tab = accountTab(main);
        logIn(tab.loginButton, "ann@example.com", "secret1");
        comeBack(main);
        AppHost.waitFor(() -> texts(tab.getView()).contains("Ann Example"));
        tab.editProfileLayout.performClick();
        // follow builds the profile screen from the intent the main screen started.
        ActivityProfile profile = AppHost.follow(main.get(), ActivityProfile.class);
        // The fields fill in only after the profile arrives from the server, so the wait keys on
        // the bio text.
        AppHost.waitFor(() -> "Dancer".equals(profile.bioField.getText().toString()));
        assertEquals("Ann", profile.firstNameField.getText().toString());
        assertTrue(profile.femaleRadio.isChecked());
        assertTrue(texts(profile.getWindow().getDecorView()).contains("ann@example.com"));

        profile.lastNameField.setText("Sample-Example");
        profile.phoneField.setText("9000000009");
        profile.maleRadio.setChecked(true);
        profile.findViewById(R.id.btnSave).performClick();
        waitForDialog(profile.getString(R.string.profile_updated));
        JsonObject contestant = BackendServer.user("ann@example.com").getAsJsonObject("Contestant");
        assertEquals("Sample-Example", contestant.get("LastName").getAsString());
        assertEquals("9000000009", contestant.get("Phone").getAsString());
        // Picking the male radio stores Gender 1 on the server.
        assertEquals(1, contestant.get("Gender").getAsInt());
        clickOk();
        // OK on the success dialog closes the profile screen.
        assertTrue(profile.isFinishing());
    }

    @Test
    public void profileOfANonContestantIsCreatedFromTheUser() {
        ActivityController<MainActivity> main = openAccountTab();
        ProfileFragment tab = accountTab(main);
        // This user has no Contestant record, so opening the profile creates one on the server.
        // The new record's first name holds the full name "Cara Test", and male is checked.
        logIn(tab.loginButton, "cara@example.com", "secret3");
        comeBack(main);
        AppHost.waitFor(() -> texts(tab.getView()).contains("Cara Test"));
        tab.editProfileLayout.performClick();
        ActivityProfile profile = AppHost.follow(main.get(), ActivityProfile.class);

        AppHost.waitFor(() -> "Cara Test".equals(profile.firstNameField.getText().toString()));
        assertTrue(BackendServer.user("cara@example.com").has("Contestant"));
        assertTrue(profile.maleRadio.isChecked());
    }

    @Test
    public void profileUploadsTheAvatar() throws Exception {
        ActivityController<MainActivity> main = openAccountTab();
        ProfileFragment tab = accountTab(main);
        logIn(tab.loginButton, "bob@example.com", "secret2");
        comeBack(main);
        AppHost.waitFor(() -> texts(tab.getView()).contains("Bob Sample"));
        tab.editProfileLayout.performClick();
        ActivityProfile profile = AppHost.follow(main.get(), ActivityProfile.class);

        // Only read permission is granted on this path, which is enough for the avatar tap to
        // reach the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        profile.avatarImage.performClick();
        pickImage(profile);
        waitForDialog(profile.getString(R.string.profile_image_updated));
        assertEquals("2.jpg", BackendServer.user("bob@example.com").get("Avatar").getAsString());
        clickOk();
        assertTrue(profile.isFinishing());
    }

    @Test
    public void accountInformationShowsTheWallet() {
        ActivityController<MainActivity> main = openAccountTab();
        ProfileFragment tab = accountTab(main);
        logIn(tab.loginButton, "ann@example.com", "secret1");
        comeBack(main);
        tab.accountInfoLayout.performClick();
        ActivityAccounts accounts = AppHost.follow(main.get(), ActivityAccounts.class);

        View card = accounts.findViewById(R.id.card_accountInfo);
        // The card becomes visible once the wallet has loaded. The test expects a balance of
        // "100.0" and a count of "1" among its texts.
        AppHost.waitFor(() -> card.getVisibility() == View.VISIBLE);
        assertTrue(texts(card).toString(), texts(card).contains(accounts.getString(R.string.txt_profile_acc_payforsingles)));
        assertTrue(texts(card).contains("100.0"));
        assertTrue(texts(card).contains("1"));
    }

    @Test
    public void setupShowsTheUserAndItsRowsAndLogsOut() {
        ActivityController<MainActivity> main = openAccountTab();
        ProfileFragment tab = accountTab(main);
        logIn(tab.loginButton, "bob@example.com", "secret2");
        comeBack(main);
        tab.aboutLayout.performClick();
        ActivitySetup setup = AppHost.follow(main.get(), ActivitySetup.class);

        // Both the card and the user name depend on backend answers, so the wait covers both.
        AppHost.waitFor(() -> setup.findViewById(R.id.card_accountInfo).getVisibility() == View.VISIBLE
                && "Bob Sample".equals(setup.usernameText.getText().toString()));
        assertEquals("bob@example.com", setup.emailText.getText().toString());
        assertTrue(texts(setup.findViewById(R.id.card_accountInfo)).contains(setup.getString(R.string.txt_profile_acc_premium)));
        // Rows 0 to 2 open the language, notification and privacy screens. The logged-in block
        // opens the profile.
        assertOpens(setup, row(setup, 0), com.app.limelightmediaapp.activities.ActivityLanguage.class);
        assertOpens(setup, row(setup, 1), ActivityPushNotification.class);
        assertOpens(setup, row(setup, 2), ActivityPrivacyPolicy.class);
        assertOpens(setup, setup.loggedInLayout, ActivityProfile.class);

        setup.logoutText.performClick();
        clickOk();
        waitForDialog(setup.getString(R.string.logout_success));
        assertFalse(MyApplication.getInstance().isLoggedIn());
    }

    @Test
    public void setupOffersLoginWhenLoggedOut() {
        ActivityController<MainActivity> main = openAccountTab();
        accountTab(main).aboutLayout.performClick();
        ActivitySetup setup = AppHost.follow(main.get(), ActivitySetup.class);

        // Logged out, the login and register block is shown and the logged-in block is gone.
        assertEquals(View.VISIBLE, setup.loginRegisterLayout.getVisibility());
        assertEquals(View.GONE, setup.loggedInLayout.getVisibility());
        logIn(setup.loginButton, "ann@example.com", "secret1");
        assertTrue(MyApplication.getInstance().isLoggedIn());
        // The register button still opens its screen after logging in from setup.
        assertOpens(setup, setup.registerButton, ActivityUserRegister.class);
    }

    /** Registers "Dan New" with this email from the account tab and closes the success dialog. */
    private static void register(ActivityController<MainActivity> main, String email) {
        accountTab(main).registerButton.performClick();
        ActivityUserRegister register = AppHost.follow(main.get(), ActivityUserRegister.class);
        register.nameInput.setText("Dan New");
        register.emailInput.setText(email);
        register.passwordInput.setText("secret4");
        register.findViewById(R.id.btn_register).performClick();
        // The success dialog signals that the server accepted the account. Closing it leaves the
        // register screen's next steps to the app.
        waitForDialog(register.getString(R.string.register_success_message));
        clickOk();
    }

    private static void assertOpens(Activity from, View view, Class<?> screen) {
        view.performClick();
        // The intent is consumed, so a later call sees only what was started after this click.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    /** The setup row at this position, scrolled to. */
    private static View row(ActivitySetup setup, int position) {
        // Rows exist only once laid out, so the helper scrolls, then waits for the view holder at
        // that position.
        setup.recyclerView.scrollToPosition(position);
        AppHost.waitFor(() -> setup.recyclerView.findViewHolderForAdapterPosition(position) != null);
        return setup.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Answers the gallery the screen opened with a picked image. */
    private static void pickImage(Activity from) throws Exception {
        File image = File.createTempFile("avatar", ".jpg");
        // An 8 by 8 RGB JPEG gives the app real image data to decode and upload.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", image);
        pick(from, image);
    }

    /** Answers the gallery the screen opened with this file. */
    private static void pick(Activity from, File file) {
        // The screen must have called startActivityForResult with ACTION_PICK. The answer is
        // RESULT_OK, with the file's Uri as the data.
        AppHost.waitFor(() -> shadowOf(from).peekNextStartedActivityForResult() != null);
        Intent pick = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(from).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }
}
