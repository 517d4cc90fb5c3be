/*
 * Runnable that closes the push notification activity's time dialog when run, and does nothing if
 * that dialog is no longer showing; timeDialog must be non-null.
 */
package app.listeners;

import com.app.limelightmediaapp.activities.ActivityPushNotification;

public final class DismissDialogTask implements Runnable {

	public final ActivityPushNotification activity;

	public DismissDialogTask(final ActivityPushNotification activity) {
		this.activity = activity;
	}

	@Override public final void run() {
		if (activity.timeDialog.isShowing()) {
			activity.timeDialog.dismiss();
		}
	}

}
