/*
 * Keeps a Firebase Cloud Messaging topic subscription in step with a breaking-news switch, and
 * ignores changes while the host reports its first run. The topic name ends with the host's
 * primary language value, so each language has its own topic.
 */
package app.listeners;

import android.widget.CompoundButton;

import com.app.limelightmediaapp.activities.ActivityPushNotification;
import com.google.firebase.messaging.FirebaseMessaging;

public final class BreakingNewsCheckedListener implements CompoundButton.OnCheckedChangeListener {
	public final ActivityPushNotification activity;
	public BreakingNewsCheckedListener(final ActivityPushNotification activity) {
		super();
		this.activity = activity;
	}
	@Override
	public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		if (!activity.firstRun) {
			final int currentBreakingNewsId = activity.app.getPrimaryLanguage();
			// Comparing with the stored flag makes a repeated event with the same value do
			// nothing; for example, language 2 subscribes to V3_breaking_news_2.
			if (isChecked && !activity.app.getBreakingNewsConf()) {
				activity.app.setBreakingNewsConf(true);
				String fcmTopic;
				fcmTopic = String.format("V3_breaking_news_%d", currentBreakingNewsId);
				FirebaseMessaging.getInstance().subscribeToTopic(fcmTopic);
			} else if (!isChecked && activity.app.getBreakingNewsConf()) {
				activity.app.setBreakingNewsConf(false);
				String fcmTopic;
				fcmTopic = String.format("V3_breaking_news_%d", currentBreakingNewsId);
				FirebaseMessaging.getInstance().unsubscribeFromTopic(fcmTopic);
			}
		}
	}
}
