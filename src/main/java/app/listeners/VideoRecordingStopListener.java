/*
 * Dialog button handler that leaves the recording screen. It stops any recording in progress,
 * releases resources, dismisses the dialog and finishes with a top-to-bottom slide.
 */
package app.listeners;

import android.content.DialogInterface;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.activities.ActivityVideoRecording;

public final class VideoRecordingStopListener implements DialogInterface.OnClickListener {
	public final ActivityVideoRecording activity;
	public VideoRecordingStopListener(final ActivityVideoRecording activity) {
		super();
		this.activity = activity;
	}
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// The toggle runs only while recording, so here it always stops a recording and never
		// starts one.
		if (activity.isRecording) {
			activity.toggleRecording();
		}
		activity.releaseResources();
		dialog.dismiss();
		activity.finish();
		activity.overridePendingTransition(R.anim.in_from_top, R.anim.out_from_bottom);
	}
}
