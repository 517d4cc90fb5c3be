/*
 * Mirrors the push-notification switch into Firebase Cloud Messaging topic subscriptions. Turning
 * it on while the stored flag is off sets the flag and subscribes to the language news topic and
 * to a per-user topic built from the stored e-mail. Turning it off reverses each step. Changes
 * made while the activity is initializing are ignored.
 */
package app.listeners;

import android.widget.CompoundButton;

import com.app.limelightmediaapp.activities.ActivityPushNotification;
import com.app.limelightmediaapp.models.UserInfo;
import com.google.firebase.messaging.FirebaseMessaging;

public final class PushNotificationToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final ActivityPushNotification activity;

    public PushNotificationToggleListener(ActivityPushNotification activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // initializing lets the activity set the switch's starting state without this listener
        // changing any subscription.
        if (!this.activity.initializing) {
            int topicId = this.activity.app.getPrimaryLanguage();
            // Checking the stored flag as well skips repeated events, so topics change only when
            // the flag actually flips.
            if (isChecked && !this.activity.app.isLeMeConf()) {
                this.activity.app.setLeMeConf(true);
                // The language topic embeds getPrimaryLanguage as a decimal, for example 2 gives
                // V3_leme_news_2.
                String topic = String.format("V3_leme_news_%d", Integer.valueOf(topicId));
                FirebaseMessaging.getInstance().subscribeToTopic(topic);
                // also subscribe to the user's own topic, derived from the e-mail
                UserInfo info = new com.google.gson.Gson().fromJson(this.activity.app.getUserInfo(), UserInfo.class);
                if (info != null) {
                    String emailTopic = info.Email.replace('@', '_');
                    String userTopic = "V3_" + emailTopic.toUpperCase();
                    FirebaseMessaging.getInstance().subscribeToTopic(userTopic);
                }
            } else if (!isChecked && this.activity.app.isLeMeConf()) {
                this.activity.app.setLeMeConf(false);
                String topic = String.format("V3_leme_news_%d", Integer.valueOf(topicId));
                FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
                UserInfo info = new com.google.gson.Gson().fromJson(this.activity.app.getUserInfo(), UserInfo.class);
                if (info != null) {
                    String emailTopic = info.Email.replace('@', '_');
                    String userTopic = "V3_" + emailTopic.toUpperCase();
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(userTopic);
                }
            }
        }
    }
}
