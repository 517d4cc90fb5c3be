package app.ui.home;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.app.limelightmediaapp.R;
import app.content.CommentsFragment;
import app.content.VideoActionsCallback;
import com.app.limelightmediaapp.fragment.FragmentWatchVideos;
import com.app.limelightmediaapp.models.LeMeVideo;

import java.util.Objects;

public final class WatchVideoClickListener implements View.OnClickListener {
    public final WatchVideoAdapter fragmentHolder;
    public final LeMeVideo video;

    public WatchVideoClickListener(WatchVideoAdapter fragmentHolder, LeMeVideo video) {
        this.fragmentHolder = fragmentHolder;
        this.video = video;
    }

    @Override
    public final void onClick(View view) {
        WatchVideoAdapter adapter = fragmentHolder;
        LeMeVideo video = this.video;
        WatchVideoAdapter.WatchActionListener listener = adapter.listener;
        if (listener != null) {
            // Opens the comments for this video as a fragment that slides in over the watch
            // screen.
            d.k.a.e_2 videos = ((VideoActionsCallback) listener).videos;
            int initialIndex = FragmentWatchVideos.initialIndex;
            Objects.requireNonNull(videos);
            int commentCount = video.getCommentCount();
            Fragment fragment = new CommentsFragment(commentCount);
            d.k.a.k_2 manager = (d.k.a.k_2) videos.y();
            Objects.requireNonNull(manager);
            d.k.a.a transaction = new d.k.a.a(manager);
            transaction.i(R.anim.in_from_bottom, R.anim.out_to_top, R.anim.in_from_top, R.anim.out_from_bottom);
            Bundle bundle = new Bundle();
            bundle.putString("video_id", video.getId());
            // The video id travels in the arguments bundle, and the comment count goes to the
            // constructor.
            fragment.Y(bundle);
            // Adding the transaction to the back stack lets Back close the comments and return to
            // the video.
            transaction.c(null);
            transaction.h(R.id.FragmentWatchVideos, fragment);
            transaction.l();
        }
    }
}
