/*
 * Closes the push-notification screen's time dialog when it is on screen, and does nothing when
 * the dialog is already hidden.
 */
package app.listeners;

import com.app.limelightmediaapp.activities.ActivityPushNotification;

public final class DismissPushDialogRunnable implements Runnable {
  public final ActivityPushNotification owner;

  public DismissPushDialogRunnable(ActivityPushNotification owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    // timeDialog must already be set, or this throws.
    if (this.owner.timeDialog.isShowing()) {
      this.owner.timeDialog.dismiss();
    }
  }
}
