/*
 * Toggles recording on click, but only when the app helper reports that the recording permissions
 * are held; otherwise the click does nothing.
 */
package app.listeners;

import android.view.View;

import com.app.limelightmediaapp.activities.ActivityVideoRecording;

import app.util.AppUtils;

public final class VideoRecordingClickListener implements View.OnClickListener {
	public final ActivityVideoRecording activity;

	public VideoRecordingClickListener(final ActivityVideoRecording activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		if (AppUtils.hasRecordingPermissions(activity)) {
			activity.toggleRecording();
		}
	}
}
