/*
 * Click handler on the push notification screen that opens a time picker for a schedule. It sets
 * the activity's mode to 1 and builds a NotificationTimeAdapter over the option labels, using the
 * fixed arguments 4 and 7 and the stored morning time. It attaches a ScheduleTimeChangeListener
 * for the given schedule id. The dialog is created and shown only while scheduling is enabled in
 * the app.
 */
package app.listeners;

import android.view.View;

import app.ui.home.NotificationTimeAdapter;

import com.app.limelightmediaapp.activities.ActivityPushNotification;

import java.util.HashMap;

/** @noinspection NullableProblems*/
public final class ScheduleDialogClickListener implements View.OnClickListener {
    public final ActivityPushNotification activity;
    public final HashMap options;
    public final int scheduleId;

    public ScheduleDialogClickListener(final ActivityPushNotification activity, final HashMap options, final int scheduleId) {
        this.activity = activity;
        this.options = options;
        this.scheduleId = scheduleId;
    }

    @Override
    public final void onClick(View view) {
        final ActivityPushNotification activity = this.activity;
        final HashMap options = this.options;
        final int scheduleId = this.scheduleId;

        activity.mode = 1;
        NotificationTimeAdapter adapter = new NotificationTimeAdapter(options, activity, 4, 7, activity.app.getScheduleMorningTime());
        adapter.listener = new ScheduleTimeChangeListener(activity, scheduleId, options);
        if (activity.app.isScheduleTime()) {
            activity.timeDialog = new NotificationTimeDialog(activity, adapter, activity.mode);
            activity.timeDialog.setCanceledOnTouchOutside(true);
            activity.timeDialog.show();
        }
    }
}
