/*
 * Toggles the playlist player between its inline place and a fullscreen dialog. Entering
 * fullscreen moves playerView out of its parent into the dialog, swaps the icon, marks the
 * activity fullscreen and forces landscape. Leaving is delegated to
 * ActivityPlaylistDetails.exitFullscreen.
 */
package app.listeners;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.activities.ActivityPlaylistDetails;

public class FullscreenToggleClickListener implements View.OnClickListener {
    public final ActivityPlaylistDetails activity;

    public FullscreenToggleClickListener(ActivityPlaylistDetails activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!this.activity.fullscreen) {
            ((ViewGroup) this.activity.playerView.getParent()).removeView(this.activity.playerView);
            // The player was detached from its parent on the line above, because adding a view
            // that still has a parent throws IllegalStateException.
            this.activity.fullscreenDialog.addContentView(this.activity.playerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            this.activity.fullscreenIcon.setImageDrawable(this.activity.getDrawable(R.drawable.ic_fullscreen_skrink));
            this.activity.fullscreen = true;
            this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            // The window is made non-focusable while it is shown, so the immersive flags take
            // effect without the dialog taking focus and bringing the system bars back. Clearing
            // the flag right after show restores input focus.
            this.activity.fullscreenDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            this.activity.fullscreenDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            this.activity.fullscreenDialog.show();
            this.activity.fullscreenDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        } else {
            ActivityPlaylistDetails.exitFullscreen(this.activity);
        }

    }
}
