/*
 * Handles a picked midday notification time. When scheduling is on, it moves the Firebase topic
 * subscription from the old time to the new one, saves the time under ScheduleMiddayTime, shows
 * its label and dismisses the time dialog 250 ms later. The same handler and delayed task are also
 * given to DismissCallbackRemover, which becomes the dialog's dismiss listener.
 */
package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import app.ui.home.NotificationTimeAdapter;
import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.activities.ActivityPushNotification;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.HashMap;

public final class PushScheduleSelectionListener implements NotificationTimeAdapter.TimeSelectListener {

    public final ActivityPushNotification activity;
    public final int scheduleId;
    public final HashMap labels;

    public PushScheduleSelectionListener(ActivityPushNotification activity, int scheduleId, HashMap labels) {
        this.activity = activity;
        this.scheduleId = scheduleId;
        this.labels = labels;
    }

    @Override
    public final void onTimeSelected(int time) {
        // When isScheduleTime is false the selection is dropped: no topic change, no saved value,
        // and the dialog stays open.
        if (activity.app.isScheduleTime()) {
            int previous = activity.app.getScheduleMiddayTime();
            // Picking the time that is already saved skips the topic calls but still saves and
            // relabels below.
            if (previous != time) {
                String topicName;
                // -1 means off, so there is no topic to leave; for example scheduleId 12 and previous 3
                // give "V3_schedule_12_midday_3".
                if (previous != -1) {
                    topicName = String.format("V3_schedule_%d_midday_%d", scheduleId, previous);
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(topicName);
                }
                if (time != -1) {
                    topicName = String.format("V3_schedule_%d_midday_%d", scheduleId, time);
                    FirebaseMessaging.getInstance().subscribeToTopic(topicName);
                }
            }

            activity.app.preferences = activity.app.getSharedPreferences(activity.app.preferencesName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = activity.app.preferences.edit();
            editor.putInt("ScheduleMiddayTime", time);
            // commit writes synchronously, so the new time is stored before the label changes.
            editor.commit();

            final String labelOff = activity.getResources().getString(R.string.txt_notification_off);
            // The int is boxed to an Integer key, so labels must be keyed by Integer; -1 uses the
            // off text instead.
            final String label = time != -1 ? (String) labels.get(time) : labelOff;

            activity.middayTimeView.setText(label);
            if (activity.timeDialog != null) {
                final Handler handler = new Handler();
                final Runnable task = new DismissPushDialogRunnable(this.activity);
                activity.timeDialog.setOnDismissListener(new DismissCallbackRemover(handler, task));
                handler.postDelayed(task, 250L);
            }

        }
    }

}
