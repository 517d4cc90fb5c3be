package app.listeners;

import android.util.Log;

import com.app.limelightmediaapp.activities.ActivityVideoRecording;

import e.e.a.a.h_2;

public class DownloadProgressListener implements h_2.a {
    public final ActivityVideoRecording recording;

    public DownloadProgressListener(ActivityVideoRecording recording) {
        this.recording = recording;
    }

    @Override
    public void b(double progress) {
        // A fraction such as 0.457 becomes 45, since the cast truncates.
        Log.d("resp", "" + (int) (progress * 100));
        recording.progressBar.setProgress((int) (progress * 100));
    }

    @Override
    public void a() {
        // Completion and error callbacks post their UI work onto the main thread.
        recording.runOnUiThread(new SearchTimeoutTask(this));
    }

    @Override
    public void c(Exception e) {
        Log.d("resp", e.toString());
        recording.runOnUiThread(new SearchRetryTask(this));
    }
}
