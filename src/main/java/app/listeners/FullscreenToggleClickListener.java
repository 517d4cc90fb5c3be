package app.listeners;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.activities.ActivityPlaylistDetails;

/**
 * Toggles fullscreen by moving the player view between the layout and a fullscreen dialog.
 */
public class FullscreenToggleClickListener implements View.OnClickListener {
    public final ActivityPlaylistDetails activity;

    public FullscreenToggleClickListener(ActivityPlaylistDetails activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!this.activity.fullscreen) {
            ((ViewGroup) this.activity.playerView.getParent()).removeView(this.activity.playerView);
            this.activity.fullscreenDialog.addContentView(this.activity.playerView, new ViewGroup.LayoutParams(-1, -1));
            this.activity.fullscreenIcon.setImageDrawable(this.activity.getDrawable(R.drawable.ic_fullscreen_skrink));
            this.activity.fullscreen = true;
            this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            // The dialog is shown as not focusable while the system UI flags are applied, then
            // focus is restored after show().
            this.activity.fullscreenDialog.getWindow().setFlags(8, 8);
            this.activity.fullscreenDialog.getWindow().getDecorView().setSystemUiVisibility(5894);
            this.activity.fullscreenDialog.show();
            this.activity.fullscreenDialog.getWindow().clearFlags(8);
        } else {
            ActivityPlaylistDetails.exitFullscreen(this.activity);
        }

    }
}
