/*
 * Click listener that opens the midday notification time picker. It sets the activity's mode to 2
 * and builds a NotificationTimeAdapter from the labels, the constants 11 and 5, and the saved
 * midday time. Selections are wired to PushScheduleSelectionListener.
 */
package app.listeners;

import android.view.View;

import app.ui.home.NotificationTimeAdapter;
import com.app.limelightmediaapp.activities.ActivityPushNotification;

import java.util.HashMap;

public final class PushMiddayTimeClickListener implements View.OnClickListener {

    public final ActivityPushNotification activity;
    public final HashMap labels;
    public final int scheduleId;

    public PushMiddayTimeClickListener(ActivityPushNotification activity, HashMap labels, int scheduleId) {
        this.activity = activity;
        this.labels = labels;
        this.scheduleId = scheduleId;
    }

    @Override
    public final void onClick(View view) {
        activity.mode = 2;
        int current = activity.app.getScheduleMiddayTime();
        final NotificationTimeAdapter adapter = new NotificationTimeAdapter(labels, activity, 11, 5, current);
        adapter.listener = new PushScheduleSelectionListener(activity, scheduleId, labels);
        // The dialog is built and shown only while isScheduleTime holds; storing it in timeDialog
        // lets the selection listener dismiss it later.
        if (activity.app.isScheduleTime()) {
            activity.timeDialog = new NotificationTimeDialog(activity, adapter, activity.mode);
            activity.timeDialog.setCanceledOnTouchOutside(true);
            activity.timeDialog.show();
        }
    }
}
