/*
 * Click handler that forwards every click to the video details screen's share action, whichever
 * view was clicked.
 */
package app.listeners;

import android.view.View;

import com.app.limelightmediaapp.activities.ActivityVideoDetails;

public final class VideoPlayerShareClickListener implements View.OnClickListener {
	public final ActivityVideoDetails activity;
	public VideoPlayerShareClickListener(final ActivityVideoDetails activity) {
		super();
		this.activity = activity;
	}
	@Override
	public final void onClick(final View v) {
		activity.shareContent();
	}
}
