/*
 * Selection handler for the night notification time picker. When scheduling is enabled, it moves
 * the device's topic subscription from the old night slot to the new one and saves the index in
 * preferences. It shows the matching label, or the off text, on the screen and schedules the
 * picker dialog to close after 250 ms. An index of -1 shows the off text and leaves no night topic
 * subscribed.
 */
package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import app.ui.home.NotificationTimeAdapter;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.activities.ActivityPushNotification;
import com.app.limelightmediaapp.activities.MyApplication;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.HashMap;
import java.util.Locale;

/** @noinspection NullableProblems*/
public final class ScheduleNightSelectListener implements NotificationTimeAdapter.TimeSelectListener {
    public final ActivityPushNotification activity;
    public final int scheduleId;
    public final HashMap nightLabels;

    public ScheduleNightSelectListener(final ActivityPushNotification activity, final int scheduleId, final HashMap nightLabels) {
        this.activity = activity;
        this.scheduleId = scheduleId;
        this.nightLabels = nightLabels;
    }

    @Override
    public final void onTimeSelected(int index) {
        final ActivityPushNotification controller = activity;
        final int scheduleId = this.scheduleId;
        final HashMap nightLabels = this.nightLabels;

        if (controller.app.isScheduleTime()) {
            int currentIndex = controller.app.getScheduleNightTime();
            // Topics change only when the choice changes; for schedule 3, moving from slot 2 to
            // slot 5 unsubscribes V3_schedule_3_night_2 and subscribes V3_schedule_3_night_5, and
            // -1 on either side skips that side's call.
            if (currentIndex != index) {
                String topic;
                if (currentIndex != -1) {
                    topic = String.format(Locale.ENGLISH, "V3_schedule_%d_night_%d", scheduleId, currentIndex);
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
                }
                if (index != -1) {
                    topic = String.format(Locale.ENGLISH, "V3_schedule_%d_night_%d", scheduleId, index);
                    FirebaseMessaging.getInstance().subscribeToTopic(topic);
                }
            }
            MyApplication app = controller.app;
            // The index is saved even when it is unchanged, so the stored value always matches the
            // last pick.
            SharedPreferences.Editor editor = (app.preferences = app.getSharedPreferences(app.preferencesName, Context.MODE_PRIVATE)).edit();
            editor.putInt("ScheduleNightTime", index);
            editor.commit();
            final String offText = controller.getResources().getString(R.string.txt_notification_off);
            String title;
            if (index != -1) title = (String)nightLabels.get(index);
            else title = offText;
            controller.nightTimeView.setText(title);
            // Delay dismissing
            if (controller.timeDialog != null) {
                final Handler handler = new Handler();
                final DismissDialogTask task = new DismissDialogTask(controller);
                // The handler and task are created together so the dismiss listener gets the same
                // pair that is posted with the delay.
                controller.timeDialog.setOnDismissListener(new DismissRemoveCallbackListener(handler, task));
                handler.postDelayed(task, 250L);
            }
        }
    }
}
