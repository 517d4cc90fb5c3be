/*
 * Opens the uploader's profile from a watch-video row when the adapter has a listener. It first
 * pauses the videos fragment that the listener holds. It then replaces the FragmentWatchVideos
 * container with a new ProfileFragment whose arguments carry the video's user id, name, image and
 * description. The transaction is added to the back stack, so Back returns to the videos.
 */
package app.ui.home;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.models.LeMeVideo;

import app.content.ProfileFragment;
import app.content.VideoActionsCallback;

import java.util.Objects;

public final class WatchVideoProfileClickListener implements View.OnClickListener {
    public final WatchVideoAdapter owner;
    public final LeMeVideo video;

    public WatchVideoProfileClickListener(WatchVideoAdapter owner, LeMeVideo video) {
        this.owner = owner;
        this.video = video;
    }

    @Override
    public final void onClick(View view) {
        WatchVideoAdapter owner = this.owner;
        LeMeVideo video = this.video;
        WatchVideoAdapter.WatchActionListener listener = owner.listener;
        // With no listener set, taps do nothing.
        if(listener != null) {
            String userId = video.getUserId();
            String userName = video.getUserName();
            String userImage = video.getUserImage();
            String description = video.getDescription();
            // The listener must be a VideoActionsCallback or this cast throws; its videos object
            // is paused before the screen changes.
            VideoActionsCallback callback = (VideoActionsCallback) listener;
            callback.videos.onPause();
            FragmentActivity activity = callback.videos;
            Objects.requireNonNull(activity);
            Fragment fragment = new ProfileFragment();
            // The fragment manager comes from callback.videos, which must not be null.
            FragmentManager manager = activity.getSupportFragmentManager();
            Objects.requireNonNull(manager);
            FragmentTransaction transaction = manager.beginTransaction();
            // The four animations apply, in order, to enter, exit, pop-enter and pop-exit.
            transaction.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right);
            Bundle bundle = new Bundle();
            // ProfileFragment receives the video's values under these four keys.
            bundle.putString("UserId", userId);
            bundle.putString("UserName", userName);
            bundle.putString("UserImage", userImage);
            bundle.putString("Description", description);
            fragment.setArguments(bundle);
            // Recorded on the back stack with no name, so Back undoes the replace.
            transaction.addToBackStack(null);
            transaction.replace(R.id.FragmentWatchVideos, fragment);
            // commit() schedules the transaction to run later on the main thread rather than
            // running it here.
            transaction.commit();
        }
    }
}
