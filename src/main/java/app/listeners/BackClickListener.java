/*
 * Handles a back click on the video details screen using the activity's isFullscreen and keepAlive
 * flags. A click while fullscreen only closes fullscreen, so the screen itself is never left from
 * fullscreen.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.app.limelightmediaapp.activities.MainActivity;

public class BackClickListener implements View.OnClickListener {
    public final VideoDetailsActivity activity;

    public BackClickListener(VideoDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!this.activity.isFullscreen) {
            // With keepAlive set, the main screen is started explicitly before this one finishes,
            // instead of relying on whatever the back stack holds.
            if (this.activity.keepAlive) {
                Intent intent = new Intent(this.activity, MainActivity.class);
                this.activity.startActivity(intent);
                this.activity.finish();
            } else {
                this.activity.onBackPressed();
            }
        } else {
            VideoDetailsActivity.closeFullscreen(this.activity);
        }

    }
}
