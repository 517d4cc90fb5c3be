/*
 * Joins or leaves the scheduled notification topics when the schedule switch changes. Turning it
 * on while the stored flag is off sets the flag and joins one topic per slot (morning, midday,
 * evening, night) whose stored time is not -1. Turning it off while the flag is on clears the flag
 * and leaves those same topics. Changes made while pushActivity.firstRun is true are ignored.
 */
package app.listeners;

import android.widget.CompoundButton;

import com.app.limelightmediaapp.activities.ActivityPushNotification;
import com.google.firebase.messaging.FirebaseMessaging;

public final class PushScheduleToggleListener implements CompoundButton.OnCheckedChangeListener {
     public final ActivityPushNotification activity;
     public final int scheduleId;

     public PushScheduleToggleListener(ActivityPushNotification activity, int scheduleId) {
          this.activity = activity;
          this.scheduleId = scheduleId;
     }

     @Override
     public final void onCheckedChanged(CompoundButton buttonView, boolean isActive) {
          ActivityPushNotification pushActivity = this.activity;
          int scheduleId = this.scheduleId;
          // A change that matches the stored flag does nothing, so topics are never joined or left
          // twice for the same state.
          if (!pushActivity.firstRun) {
               if (isActive && !pushActivity.app.isScheduleTime()) {
                    pushActivity.app.setScheduleTime(true);
                    String scheduleTime;
                    pushActivity.app.getScheduleMorningTime();
                    int morningTime = pushActivity.app.getScheduleMorningTime();

                    // Example: scheduleId 2 and morning time 7 give topic V3_schedule_2_morning_7.
                    // PushNotificationTimeListener builds evening topics with the same pattern, so
                    // a later change there leaves exactly the topic joined here.
                    if (morningTime != -1) {
                         scheduleTime = String.format("V3_schedule_%d_morning_%d", scheduleId, morningTime);
                         FirebaseMessaging.getInstance().subscribeToTopic(scheduleTime);
                    }

                    // Each slot is checked on its own, so with morning 7 and midday -1 only the
                    // morning topic is joined.
                    int middayTime = pushActivity.app.getScheduleMiddayTime();
                    if (middayTime != -1) {
                         scheduleTime = String.format("V3_schedule_%d_midday_%d", scheduleId, middayTime);
                         FirebaseMessaging.getInstance().subscribeToTopic(scheduleTime);
                    }

                    int eveningTime = pushActivity.app.getScheduleEveningTime();
                    if (eveningTime != -1) {
                         scheduleTime = String.format("V3_schedule_%d_evening_%d", scheduleId, eveningTime);
                         FirebaseMessaging.getInstance().subscribeToTopic(scheduleTime);
                    }

                    int nightTime = pushActivity.app.getScheduleNightTime();
                    if (nightTime != -1) {
                         scheduleTime = String.format("V3_schedule_%d_night_%d", scheduleId, nightTime);
                         FirebaseMessaging.getInstance().subscribeToTopic(scheduleTime);
                    }
               } else if (!isActive && pushActivity.app.isScheduleTime()) {
                    // The stored slot times are kept when the flag is cleared, so switching on
                    // again rejoins the same topics.
                    pushActivity.app.setScheduleTime(false);
                    int morningTime = pushActivity.app.getScheduleMorningTime();
                    String scheduleTime;
                    if (morningTime != -1) {
                         scheduleTime = String.format("V3_schedule_%d_morning_%d", scheduleId, morningTime);
                         FirebaseMessaging.getInstance().unsubscribeFromTopic(scheduleTime);
                    }

                    int middayTime = pushActivity.app.getScheduleMiddayTime();
                    if (middayTime != -1) {
                         scheduleTime = String.format("V3_schedule_%d_midday_%d", scheduleId, middayTime);
                         FirebaseMessaging.getInstance().unsubscribeFromTopic(scheduleTime);
                    }

                    int eveningTime = pushActivity.app.getScheduleEveningTime();
                    if (eveningTime != -1) {
                         scheduleTime = String.format("V3_schedule_%d_evening_%d", scheduleId, eveningTime);
                         FirebaseMessaging.getInstance().unsubscribeFromTopic(scheduleTime);
                    }

                    int nightTime = pushActivity.app.getScheduleNightTime();
                    if (nightTime != -1) {
                         scheduleTime = String.format("V3_schedule_%d_night_%d", scheduleId, nightTime);
                         FirebaseMessaging.getInstance().unsubscribeFromTopic(scheduleTime);
                    }
               }
          }

     }
}
