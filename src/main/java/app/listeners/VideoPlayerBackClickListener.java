/*
 * Back-click handler for the video player screen. In fullscreen it only exits fullscreen.
 * Otherwise it either starts MainActivity and finishes, when startMainOnBack is set, or defers to
 * the normal back handling.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.app.limelightmediaapp.activities.ActivityVideoDetails;
import com.app.limelightmediaapp.activities.MainActivity;

public final class VideoPlayerBackClickListener implements View.OnClickListener {
    public final ActivityVideoDetails activity;

    public VideoPlayerBackClickListener(ActivityVideoDetails activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (!this.activity.isFullscreen) {
            // Starting MainActivity before finishing leaves the main screen underneath, instead of
            // whatever the back stack holds.
            if (this.activity.startMainOnBack) {
                this.activity.startActivity(new Intent(this.activity, MainActivity.class));
                this.activity.finish();
            } else {
                this.activity.onBackPressed();
            }
        } else {
            this.activity.exitFullscreen();
        }
    }
}
