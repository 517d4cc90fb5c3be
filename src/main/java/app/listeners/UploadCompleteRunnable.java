package app.listeners;

import android.content.Intent;

import com.app.limelightmediaapp.activities.ActivityPostVideo;
import com.app.limelightmediaapp.activities.LeMeActivity;

/**
 * After upload, tells listeners through the "uploadVideo" broadcast, then opens the LeMe screen.
 */
public final class UploadCompleteRunnable implements Runnable {
    public final ActivityPostVideo activity;

    public UploadCompleteRunnable(ActivityPostVideo activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.sendBroadcast(new Intent("uploadVideo"));
        Intent intent = new Intent(this.activity, LeMeActivity.class);
        // 335544320 is 0x14000000, FLAG_ACTIVITY_NEW_TASK combined with FLAG_ACTIVITY_CLEAR_TOP.
        intent.addFlags(335544320);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
