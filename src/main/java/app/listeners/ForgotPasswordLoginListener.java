/*
 * Dialog button handler that leaves the forgot-password screen for the login screen.
 * FLAG_ACTIVITY_CLEAR_TOP brings an existing login activity in the task forward and closes the
 * activities above it, and finish() then closes the forgot-password activity itself.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import com.app.limelightmediaapp.activities.ActivityForgotPassword;
import com.app.limelightmediaapp.activities.ActivityUserLogin;

public class ForgotPasswordLoginListener implements DialogInterface.OnClickListener {

    public final ActivityForgotPassword activity;

    public ForgotPasswordLoginListener(ActivityForgotPassword activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent loginIntent = new Intent(activity, ActivityUserLogin.class);
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(loginIntent);
        activity.finish();
    }
}
