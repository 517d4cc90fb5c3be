package app.ui.home;

import android.view.View;

import app.content.UserVideosFragment;
import app.content.UserVideosFragment.VideoItemCallback;

import com.app.limelightmediaapp.models.LeMeVideo;

/**
 * The delete button of a video in the user's video list: takes the video off the list the
 * fragment shows.
 */
public final class VideoDeleteClickListener implements View.OnClickListener {
    public final UserVideosAdapter.VideoItemListener owner;
    public final int position;
    public final LeMeVideo video;

    public VideoDeleteClickListener(UserVideosAdapter.VideoItemListener owner, int position, LeMeVideo video) {
        this.owner = owner;
        this.position = position;
        this.video = video;
    }

    @Override
    public final void onClick(View view) {
        // The listener is the fragment's VideoItemCallback, as for UserVideoClickListener.
        UserVideosFragment fragment = ((VideoItemCallback) owner).owner;
        UserVideosAdapter adapter = fragment.adapter;
        // The video is found with equals rather than by its bound position, so earlier removals
        // can't make this remove a neighbour. A video that is already gone gives -1 and nothing
        // changes.
        int index = adapter.videos.indexOf(video);
        if (index >= 0) {
            adapter.videos.remove(index);
            adapter.notifyItemRemoved(index);
        }
    }
}
