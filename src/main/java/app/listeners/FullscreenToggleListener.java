/*
 * Toggles the video player between its normal layout and a fullscreen dialog, with
 * videoPlayer.isFullscreen as the shared state. Entering fullscreen moves playerView into
 * fullscreenDialog, swaps the icon, forces landscape and hides the system bars. Leaving is handed
 * to VideoDetailsActivity.exitFullscreen, which reads the same fields.
 */
package app.listeners;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.app.limelightmediaapp.R;

public class FullscreenToggleListener implements View.OnClickListener {

    public final VideoDetailsActivity videoPlayer;

    /**
     * Sets the video player instance.
     *
     * @param player the video player activity
     */
    public FullscreenToggleListener(final VideoDetailsActivity player) {
        super();

        this.videoPlayer = player;
    }

    /**
     * Handles click events for fullscreen button of video player.
     *
     * @param view android.view.View
     */
    @Override public void onClick(final View view) {
        if (!videoPlayer.isFullscreen) {
            ((ViewGroup) videoPlayer.playerView.getParent()).removeView(videoPlayer.playerView);
            videoPlayer.fullscreenDialog.addContentView(videoPlayer.playerView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ));
            videoPlayer.fullscreenIcon.setImageDrawable(
                    videoPlayer.getDrawable(R.drawable.ic_fullscreen_skrink)
            );
            // Set here so that the next click takes the exit branch.
            videoPlayer.isFullscreen = true;

            videoPlayer.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            // The window is non-focusable until after show, so the system UI flags are already on
            // the decor view before the dialog takes focus; focusability is restored right after
            // show.
            videoPlayer.fullscreenDialog.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            );
            final View flags = videoPlayer.fullscreenDialog.getWindow().getDecorView();

            flags.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            );

            videoPlayer.fullscreenDialog.show();
            videoPlayer.fullscreenDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        } else {
            VideoDetailsActivity.exitFullscreen(videoPlayer);
        }
    }
}
