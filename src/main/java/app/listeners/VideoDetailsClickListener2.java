package app.listeners;

import android.view.View;

import com.app.limelightmediaapp.activities.ActivityVideoDetails;

/**
 * Share button handler on the video details screen.
 */
public final class VideoDetailsClickListener2 implements View.OnClickListener {
    public final ActivityVideoDetails details;

    public VideoDetailsClickListener2(ActivityVideoDetails details) {
        this.details = details;
    }

    @Override
    public final void onClick(View view) {
        this.details.shareContent();
    }
}
