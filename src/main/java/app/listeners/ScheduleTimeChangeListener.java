/*
 * Applies a morning notification time picked on the push notification screen, and only when the
 * app's schedule-time setting is on. A changed time moves the Firebase topic subscription from the
 * old slot to the new one. The index is then saved to shared preferences, the label is updated and
 * the time dialog is closed after a short delay.
 */
package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.activities.ActivityPushNotification;
import com.app.limelightmediaapp.activities.MyApplication;
import com.google.firebase.messaging.FirebaseMessaging;
import app.ui.home.NotificationTimeAdapter;

import java.util.HashMap;

public final class ScheduleTimeChangeListener implements NotificationTimeAdapter.TimeSelectListener {

	public final ActivityPushNotification activity;
	public final int scheduleId;
	public final HashMap timeLabels;

	public ScheduleTimeChangeListener(
			final ActivityPushNotification activity,
			final int scheduleId,
			final HashMap timeLabels) {
		this.activity = activity;
		this.scheduleId = scheduleId;
		this.timeLabels = timeLabels;
	}

	/**
	 * @param index int: index of item selected, or -1 for off.
	 */

	@Override public final void onTimeSelected(final int index) {
		if (activity.app.isScheduleTime()) {
			final int morningTime = activity.app.getScheduleMorningTime();

			// Topics change only when the choice differs: scheduleId 3 going from 2 to 5
			// unsubscribes "V3_schedule_3_morning_2" and subscribes "V3_schedule_3_morning_5"; -1
			// on either side skips that step.
			if (morningTime != index) {
				if (morningTime != -1) {
					// Unsubscribe from current topic
					final String oldTopic =
							String.format(
									"V3_schedule_%d_morning_%d",
									scheduleId, morningTime
							);

					FirebaseMessaging.getInstance().unsubscribeFromTopic(oldTopic);
				}

				if (index != -1) {
					// Subscribe to selected time
					final String newTopic =
							String.format(
									"V3_schedule_%d_morning_%d",
									scheduleId, index
							);

					FirebaseMessaging.getInstance().subscribeToTopic(newTopic);
				}
			}

			final MyApplication app = activity.app;
			// The preferences are reopened by name before editing, and commit writes
			// synchronously, so the value is stored before the label and dialog change.
			app.preferences =
					app.getSharedPreferences(
							activity.app.preferencesName,
							Context.MODE_PRIVATE
					);

			final SharedPreferences.Editor editor = activity.app.preferences.edit();
			editor.putInt("ScheduleMorningTime", index);
			editor.commit();

			final String offText = activity.getResources().getString(R.string.txt_notification_off);
			// timeLabels is looked up with the boxed index as its key.
			final String morning =
					index == -1 ?
							offText :
							(String) timeLabels.get(index);
			activity.morningTimeView.setText(morning);

			// The dismiss task runs 250 ms after the selection; the same handler and task are also
			// handed to the dialog's dismiss listener.
			if (activity.timeDialog != null) {
				// Dismiss the dialog after a delay
				final Handler handler = new Handler();
				final Runnable dismissTask = new PushDialogDismissTask(activity);
				activity.timeDialog.setOnDismissListener(
						new DismissCallbackListener(handler, dismissTask)
				);
				final int SELECTION_DISPLAY_DELAY = 250;
				handler.postDelayed(dismissTask, SELECTION_DISPLAY_DELAY);
			}
		}
	}

}
