/*
 * Runnable that closes the progress dialog of the activity held by the given compose listener and
 * shows a short "Try Again" toast; any exception thrown on the way is printed and swallowed, so
 * the runnable never throws.
 */
package app.listeners;

import android.widget.Toast;

import com.app.limelightmediaapp.activities.ActivityPreviewVideo;

public final class CancelCallRunnable implements Runnable {
    public final ActivityPreviewVideo.ComposeListener task;

    public CancelCallRunnable(ActivityPreviewVideo.ComposeListener task) {
        this.task = task;
    }

    @Override
    public final void run() {
        ActivityPreviewVideo.ComposeListener task = this.task;
        try {
            task.activity.progressDialog.cancel();
            Toast.makeText(task.activity, "Try Again", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
