package app.ui.home;

import android.view.View;

import app.content.ShareTarget;
import app.content.VideoActionsCallback;

import com.app.limelightmediaapp.fragment.FragmentWatchVideos;
import com.app.limelightmediaapp.models.LeMeVideo;

import com.squareup.picasso.Picasso;

import java.util.Objects;

/**
 * Click handler for a contest video. It does nothing when the adapter has no listener.
 */
public final class WatchVideoShareClickListener implements View.OnClickListener {
    public final WatchVideoAdapter owner;
    public final LeMeVideo video;
    /**
     * Only one share can be pending. A second tap before the first image arrives replaces this
     * field, and the earlier target may then be collected without firing.
     */
    public static ShareTarget target;

    public WatchVideoShareClickListener(WatchVideoAdapter owner, LeMeVideo video) {
        this.owner = owner;
        this.video = video;
    }

    @Override
    public final void onClick(View view) {
        WatchVideoAdapter owner = this.owner;
        LeMeVideo video = this.video;
        WatchVideoAdapter.WatchActionListener listener = owner.listener;
        if(listener != null) {
            long contestNumber = video.getContestNumber();
            int languageId = video.getLanguageId();
            String id = video.getId();
            String description = video.getDescription();
            String thumbnail = video.getThumbnail();
            // The listener must be a VideoActionsCallback, or the cast throws. Playback is paused
            // before the thumbnail is loaded.
            VideoActionsCallback callback = (VideoActionsCallback) listener;
            callback.videos.onPause();
            FragmentWatchVideos videos = callback.videos;
            Objects.requireNonNull(videos);
            // The ShareTarget receives the thumbnail and video fields, with 0 as its fourth
            // argument.
            // Picasso holds its target weakly, and the adapter drops this listener after the tap:
            // the static field keeps the one pending share until the image is in
            target = new ShareTarget(videos, thumbnail, contestNumber, 0, languageId, id, description);
            // The image loads asynchronously. This method returns before ShareTarget receives it.
            Picasso.with(videos).load("https://api.streamhub.example/leme/image/" + thumbnail).into(target);
        }
    }
}
