/*
 * Closes the activity's timeDialog when run. The isShowing check lets it run late, for example 250
 * ms after a time is picked, without acting on a dialog that is already closed.
 */
package app.listeners;

import com.app.limelightmediaapp.activities.ActivityPushNotification;

public final class PushDialogDismissRunnable implements Runnable {
     public final ActivityPushNotification activity;

     public PushDialogDismissRunnable(ActivityPushNotification activity) {
          this.activity = activity;
     }

     @Override
     public final void run() {
          ActivityPushNotification pushActivity = this.activity;
          if (pushActivity.timeDialog.isShowing()) {
               pushActivity.timeDialog.dismiss();
          }

     }
}
