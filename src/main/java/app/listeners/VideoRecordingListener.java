/*
 * Timer marker tied to a recording screen; it keeps only the activity reference and defines no
 * methods of its own.
 */
package app.listeners;

import com.app.limelightmediaapp.activities.ActivityVideoRecording;

import app.progress.timer.TimerMarker;

public class VideoRecordingListener implements TimerMarker {
	public final ActivityVideoRecording activity;
	public VideoRecordingListener(final ActivityVideoRecording activity) {
		super();
		this.activity = activity;
	}
}
