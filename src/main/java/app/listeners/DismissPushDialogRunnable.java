package app.listeners;

import com.app.limelightmediaapp.activities.ActivityPushNotification;

/**
 * Closes the notification dialog if it is showing.
 */
public final class DismissPushDialogRunnable implements Runnable {
  public final ActivityPushNotification owner;

  public DismissPushDialogRunnable(ActivityPushNotification owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    // notificationHelper must already be set, or this throws.
    if (this.owner.notificationHelper.isShowing()) {
      this.owner.notificationHelper.dismiss();
    }
  }
}
