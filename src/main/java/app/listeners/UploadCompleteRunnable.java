/*
 * Runnable that broadcasts the "uploadVideo" action, then opens the LeMe screen with NEW_TASK and
 * CLEAR_TOP so that an existing instance is brought forward with the screens above it removed, and
 * finally finishes the post screen.
 */
package app.listeners;

import android.content.Intent;

import com.app.limelightmediaapp.activities.ActivityPostVideo;
import com.app.limelightmediaapp.activities.LeMeActivity;

public final class UploadCompleteRunnable implements Runnable {
    public final ActivityPostVideo activity;

    public UploadCompleteRunnable(ActivityPostVideo activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.sendBroadcast(new Intent("uploadVideo"));
        Intent intent = new Intent(this.activity, LeMeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
