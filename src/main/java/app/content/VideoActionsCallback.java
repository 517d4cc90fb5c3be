package app.content;

import com.app.limelightmediaapp.fragment.FragmentWatchVideos;

import app.ui.home.WatchVideoAdapter;

/**
 * The watch adapter's listener: the row actions (like, comment, share, poster profile) reach the
 * watch screen through it.
 */
public class VideoActionsCallback implements WatchVideoAdapter.WatchActionListener {
    /**
     * The watch screen that receives the row actions of its adapter.
     */
    public final FragmentWatchVideos videos;

    public VideoActionsCallback(FragmentWatchVideos videos) {
        this.videos = videos;
    }
}
