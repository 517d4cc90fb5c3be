package app.content;

import android.view.View;

import com.app.limelightmediaapp.fragment.FragmentWatchVideos;

/**
 * The back arrow of the video watch screen: goes back as the system back key does.
 */
public final class WatchVideosBackClickListener implements View.OnClickListener {
    public final FragmentWatchVideos activity;

    public WatchVideosBackClickListener(FragmentWatchVideos activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The arrow reuses the screen's onBackPressed, so back handling stays in one place.
        activity.onBackPressed();
    }
}
