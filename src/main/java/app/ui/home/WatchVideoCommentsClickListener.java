/*
 * Comment button handler for a WatchVideoAdapter row. When the adapter has a listener, which must
 * be a VideoActionsCallback, it opens a CommentsFragment built with the video's comment count. The
 * fragment goes into the FragmentWatchVideos container of that callback's activity, with the video
 * id passed under video_id. The transaction sets custom enter, exit and pop animations and joins
 * the back stack.
 */
package app.ui.home;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.app.limelightmediaapp.R;
import app.content.CommentsFragment;
import app.content.VideoActionsCallback;
import com.app.limelightmediaapp.fragment.FragmentWatchVideos;
import com.app.limelightmediaapp.models.LeMeVideo;

import java.util.Objects;

public final class WatchVideoCommentsClickListener implements View.OnClickListener {
    public final WatchVideoAdapter owner;
    public final LeMeVideo video;

    public WatchVideoCommentsClickListener(WatchVideoAdapter owner, LeMeVideo video) {
        this.owner = owner;
        this.video = video;
    }

    @Override
    public final void onClick(View view) {
        WatchVideoAdapter adapter = owner;
        LeMeVideo video = this.video;
        WatchVideoAdapter.WatchActionListener listener = adapter.listener;
        // With no listener, the click does nothing.
        if (listener != null) {
            FragmentActivity videos = ((VideoActionsCallback) listener).videos;
            int initialIndex = FragmentWatchVideos.initialIndex;
            Objects.requireNonNull(videos);
            int commentCount = video.getCommentCount();
            Fragment fragment = new CommentsFragment(commentCount);
            FragmentManager manager = videos.getSupportFragmentManager();
            Objects.requireNonNull(manager);
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_top, R.anim.in_from_top, R.anim.out_from_bottom);
            Bundle bundle = new Bundle();
            bundle.putString("video_id", video.getId());
            fragment.setArguments(bundle);
            // Because the transaction is on the back stack, pressing Back reverses the replace and
            // brings the previous fragment back.
            transaction.addToBackStack(null);
            transaction.replace(R.id.FragmentWatchVideos, fragment);
            transaction.commit();
        }
    }
}
