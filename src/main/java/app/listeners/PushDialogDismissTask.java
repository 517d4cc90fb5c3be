/*
 * Runnable that closes ActivityPushNotification's time dialog only if it is still showing, so
 * running it after the dialog is gone does nothing.
 */
package app.listeners;

import com.app.limelightmediaapp.activities.ActivityPushNotification;

public final class PushDialogDismissTask implements Runnable {
    public final ActivityPushNotification activity;

    public PushDialogDismissTask(ActivityPushNotification activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.timeDialog.isShowing())
            activity.timeDialog.dismiss();
    }
}
