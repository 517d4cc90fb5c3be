/*
 * Click listener that opens the evening notification time picker. It sets the activity's mode to 3
 * and builds a NotificationTimeAdapter from the labels, the constants 16 and 5, and the saved
 * evening time. Selections are sent to PushNotificationTimeListener.
 */
package app.listeners;

import android.view.View;

import app.ui.home.NotificationTimeAdapter;
import com.app.limelightmediaapp.activities.ActivityPushNotification;

import java.util.HashMap;

public final class PushScheduleClickListener implements View.OnClickListener {

    public final ActivityPushNotification activity;
    public final HashMap labels;
    public final int scheduleId;

    public PushScheduleClickListener(ActivityPushNotification activity, HashMap labels, int scheduleId) {
        this.activity = activity;
        this.labels = labels;
        this.scheduleId = scheduleId;
    }

    @Override
    public final void onClick(View view) {

        activity.mode = 3;
        int current = activity.app.getScheduleEveningTime();
        final NotificationTimeAdapter adapter = new NotificationTimeAdapter(labels, activity, 16, 5, current);
        adapter.listener = new PushNotificationTimeListener(activity, scheduleId, labels);
        // Nothing is shown unless isScheduleTime holds; the dialog is stored in the activity's
        // timeDialog, and a touch outside it cancels it.
        if (activity.app.isScheduleTime()) {
            activity.timeDialog = new NotificationTimeDialog(activity, adapter, activity.mode);
            activity.timeDialog.setCanceledOnTouchOutside(true);
            activity.timeDialog.show();
        }

    }
}
