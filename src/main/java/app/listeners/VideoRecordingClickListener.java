package app.listeners;

import android.view.View;

import com.app.limelightmediaapp.activities.ActivityVideoRecording;

/**
 * Toggles recording only when the check passes; otherwise the click has no effect.
 */
public final class VideoRecordingClickListener implements View.OnClickListener {
	public final ActivityVideoRecording activity;

	public VideoRecordingClickListener(final ActivityVideoRecording activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		if (d.h.b.f_2.a(activity)) {
			activity.toggleRecording();
		}
	}
}
