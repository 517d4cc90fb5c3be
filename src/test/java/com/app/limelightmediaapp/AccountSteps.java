package com.app.limelightmediaapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.app.limelightmediaapp.activities.ActivityUserLogin;
import com.app.limelightmediaapp.activities.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.content.ProfileFragment;

/**
 * The steps the account tests share: the main screen as the app starts it, its account tab, the
 * login a user goes through, and the dialog on top.
 */
final class AccountSteps {

    private AccountSteps() {
    }

    /**
     * Starts the main screen and opens its account tab. On the first start the device registers
     * and the language screen opens; back from it, the main screen starts anew.
     */
    static ActivityController<MainActivity> openAccountTab() {
        AppHost.start();
        // On the first start the device registers and the language screen opens.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        AppHost.waitFor(() -> shadowOf(first.get()).peekNextStartedActivity() != null);
        // Takes the language screen's intent so that the next intent read is the main screen's.
        shadowOf(first.get()).getNextStartedActivity();
        // Pausing and resuming stands for coming back from the language screen.
        first.pause().resume();
        // Built from the intent the first main screen started after coming back.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(first.get()).getNextStartedActivity()).setup();
        // The account tab's view must exist before its buttons are clicked or read.
        AppHost.waitFor(() -> main.get().viewPager != null && main.get().tab2Fragment != null
                && main.get().tab2Fragment.getView() != null);
        main.get().bottomNavigation.findViewById(R.id.nav_profile).performClick();
        // The profile item selects page 4 of the pager.
        AppHost.waitFor(() -> main.get().viewPager.getCurrentItem() == 4);
        return main;
    }

    static ProfileFragment accountTab(ActivityController<MainActivity> main) {
        return main.get().tab2Fragment;
    }

    /** Clicks a login button, sends the login form and waits until the login screen closes. */
    static void logIn(View loginButton, String email, String password) {
        ActivityUserLogin login = openLogin(loginButton, email, password);
        // The login screen finishing is the only sign that the login went through.
        AppHost.waitFor(login::isFinishing);
    }

    static ActivityUserLogin openLogin(View loginButton, String email, String password) {
        loginButton.performClick();
        // The button must sit in an Activity, or the cast throws.
        ActivityUserLogin login = AppHost.follow((android.app.Activity) loginButton.getContext(), ActivityUserLogin.class);
        login.emailInput.setText(email);
        login.passwordInput.setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** Back on the main screen after another screen closed. */
    static void comeBack(ActivityController<MainActivity> main) {
        // Pausing and resuming runs the main screen's resume again, as when another screen closes.
        main.pause().resume();
        AppHost.waitFor(() -> true);
    }

    /** The texts of the dialog on top, or an empty list. */
    static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog counts as none.
        return dialog != null && dialog.isShowing() ? Ui.texts(dialog.getWindow().getDecorView()) : new ArrayList<String>();
    }

    static void waitForDialog(String text) {
        AppHost.waitFor(() -> dialogTexts().contains(text));
    }

    /** Presses a button of the alert dialog on top. */
    static void press(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may be an AppCompat or a platform alert. Any other dialog, or none,
        // throws.
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(button).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(button).performClick();
        }
        AppHost.waitFor(() -> true);
    }

    static void clickOk() {
        press(DialogInterface.BUTTON_POSITIVE);
    }

}
