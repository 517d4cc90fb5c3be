/*
 * Runnable that closes the loading dialog and then branches on the camera mode in the recording
 * settings. For the front camera it shows a non-cancellable progress dialog kept on the activity,
 * and it starts an Mp4Composer job that writes a horizontally flipped copy of filePath to fileName
 * and reports to FlipProgressListener. Any other mode goes straight to openSoundStep.
 */
package app.listeners;

import android.app.Dialog;
import android.hardware.Camera;
import android.view.Window;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.activities.ActivityVideoRecording;

import java.util.concurrent.Executors;

import com.daasuu.mp4compose.composer.Mp4Composer;

/**
 * Runs after recording finishes; a front camera video is flipped through a progress dialog,
 * other modes call openSoundStep.
 */
public final class VideoRecordingRunnable implements Runnable {
    public final ActivityVideoRecording activity;

    public VideoRecordingRunnable(ActivityVideoRecording activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ActivityVideoRecording activity = this.activity;
        activity.loadingDialog.dismiss();
        int mode = activity.settings.mode;
        if (mode == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            String filePath = activity.filePath;
            String fileName = activity.fileName;

            activity.flipDialog = new Dialog(activity);
            activity.flipDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            activity.flipDialog.setContentView(R.layout.item_indeterminant_progress_layout);
            activity.progressBar = activity.flipDialog.findViewById(R.id.pbar);
            activity.flipDialog.setCanceledOnTouchOutside(false);
            // The dialog cannot be cancelled, so it stays until the flip finishes.
            activity.flipDialog.setCancelable(false);
            activity.flipDialog.show();

            // start() runs the composer on a background executor, so this method returns while the
            // flip is still running and the dialog stays on screen.
            new Mp4Composer(filePath, fileName).flipHorizontal(true).listener(new FlipProgressListener(activity)).start();
        } else {
            activity.openSoundStep();
        }
    }
}
