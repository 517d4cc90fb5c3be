/*
 * Opens the night-time picker for one push-notification schedule. It sets the screen's mode to 4
 * and builds a NotificationTimeAdapter from the options and the app's saved night time. Selections
 * in that adapter go to a ScheduleNightSelectListener for the given schedule id.
 */
package app.listeners;

import android.view.View;

import com.app.limelightmediaapp.activities.ActivityPushNotification;

import java.util.HashMap;

import app.ui.home.NotificationTimeAdapter;

public final class LoggedInNightTimeClickListener implements View.OnClickListener {
  public final ActivityPushNotification activity;
  public final HashMap options;
  public final int scheduleId;

  public LoggedInNightTimeClickListener(ActivityPushNotification activity, HashMap options, int scheduleId) {
    this.activity = activity;
    this.options = options;
    this.scheduleId = scheduleId;
  }

  @Override
  public final void onClick(View view) {
    final ActivityPushNotification activity = this.activity;
    final HashMap options = this.options;
    final int scheduleId = this.scheduleId;
    activity.mode = 4;

    NotificationTimeAdapter adapter = new NotificationTimeAdapter(options, activity, 21, 7, activity.app.getScheduleNightTime());
    adapter.listener = new ScheduleNightSelectListener(activity, scheduleId, options);

    // Mode and adapter are set even when the user is logged out; only the dialog is gated, and
    // storing it in timeDialog lets DismissPushDialogRunnable close it later.
    if (activity.app.isLoggedIn()) {
      NotificationTimeDialog dialog = new NotificationTimeDialog(activity, adapter, activity.mode);
      activity.timeDialog = dialog;
      dialog.setCanceledOnTouchOutside(true);
      dialog.show();
    }
  }
}
