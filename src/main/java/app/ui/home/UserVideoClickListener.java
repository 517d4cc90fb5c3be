/*
 * Opens FragmentWatchVideos with the owning fragment's whole video list and the tapped position,
 * so the player starts at that video.
 */
package app.ui.home;

import android.content.Intent;
import android.view.View;

import com.app.limelightmediaapp.fragment.FragmentWatchVideos;
import com.app.limelightmediaapp.models.LeMeVideo;

import app.content.UserVideosFragment;
import app.content.UserVideosFragment.VideoItemCallback;

import java.util.Objects;

public final class UserVideoClickListener implements View.OnClickListener {
    public final UserVideosAdapter.VideoItemListener owner;
    public final int position;
    public final LeMeVideo video;

    @Override
    public final void onClick(View view) {
        // The listener must be a VideoItemCallback; its owner is the fragment that holds the list.
        UserVideosFragment fragment = ((VideoItemCallback) owner).owner;
        Objects.requireNonNull(fragment);


        Intent intent = new Intent(fragment.getContext(), FragmentWatchVideos.class);
        // The full list goes along, and "position" indexes into it; for example position 2 starts
        // at the third video.
        intent.putExtra("arraylist", fragment.videos);
        intent.putExtra("position", position);
        fragment.openActivity(intent);
    }

    public UserVideoClickListener(UserVideosAdapter.VideoItemListener videoItemListener, int position, LeMeVideo video) {
        this.owner = videoItemListener;
        this.position = position;
        this.video = video;
    }


}
