/*
 * Runnable that ends a password reset attempt: it dismisses the task's progress dialog only when
 * one exists and is showing, then shows the task's stored error title and message through the
 * activity.
 */
package app.listeners;

import com.app.limelightmediaapp.activities.ActivityForgotPassword;

public class ForgotPasswordRetryTask implements Runnable {

    public final ActivityForgotPassword.ResetPasswordTask holder;

    public ForgotPasswordRetryTask(ActivityForgotPassword.ResetPasswordTask task) {
        holder = task;
    }

    @Override
    public void run() {
        if (holder.progressDialog != null && holder.progressDialog.isShowing())
            holder.progressDialog.dismiss();
        holder.activity.showResult(holder.errorTitle, holder.errorMessage);
    }
}
