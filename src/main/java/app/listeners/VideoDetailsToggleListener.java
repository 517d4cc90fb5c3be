/*
 * Handles the video details toggle. Turning it on while the latest adapter is not loading starts a
 * delayed content load. Turning it off, or turning it on during a load, shows the adapter's error.
 */
package app.listeners;

import app.ui.home.ToggleHelper;

import com.app.limelightmediaapp.activities.ActivityVideoDetails;

public final class VideoDetailsToggleListener implements ToggleHelper.ToggleListener {
	public final ActivityVideoDetails activity;
	public VideoDetailsToggleListener(final ActivityVideoDetails activity) {
		super();
		this.activity = activity;
	}
	@Override
	public final void onToggle(final boolean on) {
		if (on && !activity.latestAdapter.loading) {
			activity.loadContentDelayed(on);
		} else {
			activity.latestAdapter.showError();
		}
	}
}
