/*
 * A click on the video purchase card posts VideoDetailsHideViewsRunnable for the video details
 * activity to run after 100 ms, on a Handler tied to the clicking thread's looper.
 */
package app.listeners;

import android.os.Handler;
import android.view.View;

import com.app.limelightmediaapp.activities.ActivityVideoDetails;

public final class VideoPurchaseCardClickListener implements View.OnClickListener {

	public final ActivityVideoDetails activity;

	public VideoPurchaseCardClickListener(final ActivityVideoDetails activity) {
		this.activity = activity;
	}

	@Override public final void onClick(final View view) {
		new Handler().postDelayed(
				new VideoDetailsHideViewsRunnable(activity),
				100L
		);
	}

}
