/*
 * Click listener that forwards every click to the video details activity's toggleSubscription; it
 * ignores the clicked view and keeps no state of its own.
 */
package app.listeners;

import android.view.View;

import com.app.limelightmediaapp.activities.ActivityVideoDetails;

public final class VideoFavouriteClickListener implements View.OnClickListener {

	public final ActivityVideoDetails activity;

	public VideoFavouriteClickListener(final ActivityVideoDetails activity) {
		this.activity = activity;
	}

	@Override public final void onClick(final View view) {
		activity.toggleSubscription();
	}

}
