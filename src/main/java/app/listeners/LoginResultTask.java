/*
 * Shows the outcome of a login attempt, reading loginActivity, errorTitle, errorMessage and
 * userInfo from the given LoginTask. It first closes the task's progress dialog, then branches on
 * StoragePaths.sequence. A value of 0 shows the error in a dialog, and 1 stores the login state
 * and subscribes to the user's messaging topic. Any other value does nothing beyond closing the
 * progress dialog.
 */
package app.listeners;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.activities.ActivityUserLogin;
import com.app.limelightmediaapp.models.UserInfo;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import app.media.StoragePaths;

public class LoginResultTask implements Runnable {

    public final ActivityUserLogin.LoginTask loginTask;

    /**
     * Sets data fields for the worker task instance.
     *
     * @param loginTask the login task
     */
    public LoginResultTask(final ActivityUserLogin.LoginTask loginTask) {
        super();

        this.loginTask = loginTask;
    }

    /**
     * Displays an error in an AlertDialog box, or otherwise stores
     * the logged-in user in the mobile application installation.
     */
    @Override public void run() {
        // progressDialog may be null, so it is checked before isShowing is called.
        if (loginTask.progressDialog != null)
            if (loginTask.progressDialog.isShowing())
                loginTask.progressDialog.dismiss();

        final ActivityUserLogin login = loginTask.loginActivity;
        final String errorTitle = loginTask.errorTitle;
        final String errorMessage = loginTask.errorMessage;
        final UserInfo userInfo = loginTask.userInfo;

        switch (StoragePaths.sequence) {
            case 0: { //Failure.
                final androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(login);
                alert.setTitle(errorTitle);
                alert.setMessage(errorMessage);
                // A null listener means OK just closes the dialog, and setCancelable(false) stops
                // back or an outside touch from closing it.
                alert.setPositiveButton(R.string.dialog_ok, null);
                alert.setCancelable(false);
                alert.show();
                break;
            }
            case 1: {  //Success.
                login.app.setLoggedIn(true);

                //Save client information.
                final String userInfoData = new Gson().toJson(userInfo);
                login.app.setUserInfo(userInfoData);
                login.app.setPasswordMD5(login.password);

                //Subscribe to the user's topic.
                final String userEmail = userInfo.Email;
                final String emailForTopic = userEmail.replace('@', '_');
                final String userTopic =
                        new StringBuilder("V3_")
                                .append(emailForTopic.toUpperCase())
                                .toString();

                FirebaseMessaging.getInstance().subscribeToTopic(userTopic);
                break;
            }
        }
    }
}
