/*
 * Finishes the video player activity when any button of the dialog it is set on is pressed; the
 * which argument is not checked.
 */
package app.listeners;

import android.content.DialogInterface;

import com.app.limelightmediaapp.activities.ActivityVideoPlayer;

public class VideoPlayerExitClickListener implements DialogInterface.OnClickListener {
    public final ActivityVideoPlayer player;

    public VideoPlayerExitClickListener(ActivityVideoPlayer videoPlayer) {

        this.player = videoPlayer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.player.finish();
    }
}
