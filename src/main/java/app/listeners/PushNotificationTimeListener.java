/*
 * Handles an evening time picked on the push notification screen. It acts only when scheduled
 * notifications are on. It then moves the evening topic subscription from the stored time to the
 * new one, saves the new time, updates the evening label and closes the picker 250 ms later. When
 * the schedule is off, a pick changes nothing.
 */
package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Handler;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.activities.ActivityPushNotification;
import com.app.limelightmediaapp.activities.MyApplication;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.HashMap;

import app.ui.home.NotificationTimeAdapter;

public final class PushNotificationTimeListener implements NotificationTimeAdapter.TimeSelectListener {
     public final ActivityPushNotification activity;
     public final int scheduleId;
     public final HashMap<Integer, String> labels;

     public PushNotificationTimeListener(ActivityPushNotification activity, int scheduleId, HashMap<Integer, String> labels) {
          this.activity = activity;
          this.scheduleId = scheduleId;
          this.labels = labels;
     }

     @Override
     public final void onTimeSelected(int time) {
          ActivityPushNotification pushActivity = this.activity;
          int scheduleId = this.scheduleId;
          HashMap<Integer, String> labels = this.labels;
          String scheduleTime;
          if (pushActivity.app.isScheduleTime()) {

               int eveningTime = pushActivity.app.getScheduleEveningTime();
               // Example: scheduleId 2, stored time 18 and picked time 20 leave topic
               // V3_schedule_2_evening_18 and join V3_schedule_2_evening_20. A time of -1 has no
               // topic, so nothing is left or joined for it. Picking the stored time again touches
               // no topic.
               if (eveningTime != time) {
                    if (eveningTime != -1) {
                         scheduleTime = String.format("V3_schedule_%d_evening_%d", scheduleId, eveningTime);
                         FirebaseMessaging.getInstance().unsubscribeFromTopic(scheduleTime);
                    }

                    if (time != -1) {
                         scheduleTime = String.format("V3_schedule_%d_evening_%d", scheduleId, time);
                         FirebaseMessaging.getInstance().subscribeToTopic(scheduleTime);
                    }
               }

               SharedPreferences.Editor editor;
               MyApplication app = pushActivity.app;
               // The preferences object is fetched again by preferencesName before editing, so the
               // write goes to that file.
               app.preferences = app.getSharedPreferences(app.preferencesName, Context.MODE_PRIVATE);
               editor = app.preferences.edit();
               editor.putInt("ScheduleEveningTime", time);
               // commit writes synchronously, so the saved time is in place before the label is
               // changed.
               editor.commit();

               final Resources res = pushActivity.getResources();


               String disabledLabel = res.getString(R.string.txt_notification_off);
               // The label is looked up in labels by time, and -1 shows the off text.
               String timeLabel = time != -1 ? labels.get(time) : disabledLabel;
               pushActivity.eveningTimeView.setText(timeLabel);
               if (pushActivity.timeDialog != null) {
                    Handler handler = new Handler();
                    PushDialogDismissRunnable dismissRunnable = new PushDialogDismissRunnable(pushActivity);
                    pushActivity.timeDialog.setOnDismissListener(new EveningPickerDismissListener(handler, dismissRunnable));
                    handler.postDelayed(dismissRunnable, 250L);
               }
          }
     }
}
