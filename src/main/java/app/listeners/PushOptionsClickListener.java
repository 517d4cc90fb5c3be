/*
 * On each click it sets the screen's mode, builds a NotificationTimeAdapter over the labels from
 * the saved night time, and attaches a ScheduleNightSelectListener for this schedule. It shows
 * that adapter in a dialog only when scheduling is enabled.
 */
package app.listeners;

import android.view.View;

import com.app.limelightmediaapp.activities.ActivityPushNotification;

import java.util.HashMap;

import app.ui.home.NotificationTimeAdapter;

/**
 * Opens the night time picker (21:00 to 03:00) on the push notification screen.
 */
public final class PushOptionsClickListener implements View.OnClickListener {
    public final ActivityPushNotification activity;
    public final HashMap labels;
    public final int scheduleId;

    public PushOptionsClickListener(ActivityPushNotification activity, HashMap labels, int scheduleId) {
        this.activity = activity;
        this.labels = labels;
        this.scheduleId = scheduleId;
    }

    @Override
    public final void onClick(View view) {
        // Mode 4 marks the night picker; it is passed to the dialog below.
        activity.mode = 4;
        int current = activity.app.getScheduleNightTime();
        final NotificationTimeAdapter adapter = new NotificationTimeAdapter(labels, activity, 21, 7, current);
        adapter.listener = new ScheduleNightSelectListener(activity, scheduleId, labels);
        // With scheduling disabled, the click still sets mode 4 and builds the adapter, but no
        // dialog appears.
        if (activity.app.isScheduleTime()) {
            // The dialog is kept in activity.timeDialog, replacing any earlier reference.
            activity.timeDialog = new NotificationTimeDialog(activity, adapter, activity.mode);
            activity.timeDialog.setCanceledOnTouchOutside(true);
            activity.timeDialog.show();
        }
    }
}
