/*
 * Click listener that forwards every click on its view to shareContent on the video details
 * screen, whichever view was clicked.
 */
package app.listeners;

import android.view.View;

import com.app.limelightmediaapp.activities.ActivityVideoDetails;

public final class VideoShareCardClickListener implements View.OnClickListener {
    public final ActivityVideoDetails details;

    public VideoShareCardClickListener(ActivityVideoDetails details) {
        this.details = details;
    }

    @Override
    public final void onClick(View view) {
        this.details.shareContent();
    }
}
