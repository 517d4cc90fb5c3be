/*
 * Reports an Mp4Composer job to the video recording screen. Progress goes straight to its progress
 * bar, while completion and failure are handed to tasks run on the UI thread.
 */
package app.listeners;

import android.util.Log;

import com.app.limelightmediaapp.activities.ActivityVideoRecording;

import com.daasuu.mp4compose.composer.Mp4Composer;

public class FlipProgressListener implements Mp4Composer.Listener {
    public final ActivityVideoRecording recording;
    // The same screen, under the name the UI-thread tasks read it by.
    public final ActivityVideoRecording activity;

    public FlipProgressListener(ActivityVideoRecording recording) {
        this.recording = recording;
        this.activity = recording;
    }

    @Override
    public void onProgress(double progress) {
        // Progress arrives as a fraction, so 0.456 becomes 45 because the int cast truncates.
        Log.d("resp", "" + (int) (progress * 100));
        recording.progressBar.setProgress((int) (progress * 100));
    }

    @Override
    public void onCompleted() {
        recording.runOnUiThread(new FlipCompleteTask(this));
    }

    @Override
    public void onFailed(Exception e) {
        Log.d("resp", e.toString());
        recording.runOnUiThread(new FlipFailedTask(this));
    }
}
