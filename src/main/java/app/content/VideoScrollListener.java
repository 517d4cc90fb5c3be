package app.content;

import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.fragment.FragmentWatchVideos;
import com.app.limelightmediaapp.models.LeMeVideo;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;

import app.media.CachedDataSourceFactory;

/**
 * Plays the video of the page the watch list settles on: the previous player is released and a new
 * one is put into that row's player view.
 */
public class VideoScrollListener extends RecyclerView.OnScrollListener {
    public final FragmentWatchVideos activity;

    public VideoScrollListener(FragmentWatchVideos activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Pages fill the list, so one is completely visible only once the list has come to rest.
        int position = activity.layoutManager.findFirstCompletelyVisibleItemPosition();
        // A negative position means no page is fully visible yet. Skipping the playing position
        // keeps a settled page from being restarted on every scroll event.
        if (position < 0 || position == activity.playingPosition) {
            return;
        }
        View row = activity.layoutManager.findViewByPosition(position);
        // A valid position can still have no attached row; then nothing changes until a later
        // scroll.
        if (row == null) {
            return;
        }
        // All three position fields move to the page now on show.
        activity.playingPosition = position;
        activity.selectedPosition = position;
        activity.currentIndex = position;
        LeMeVideo video = activity.adapter.videos.get(position);
        // Comments typed on the screen go to the video on show.
        activity.videoId = video.getId();

        // The old player is released and detached from its view before the new one is built, so
        // only one player exists at a time.
        if (activity.player != null) {
            activity.player.release();
        }
        if (activity.playerView != null) {
            activity.playerView.setPlayer(null);
        }

        SimpleExoPlayer player = new SimpleExoPlayer.Builder(activity).build();
        // The two cache sizes passed here are 1024 * 1024 * 1024 = 1 GiB and 100 * 1024 * 1024 =
        // 100 MiB.
        MediaSource videoSource = new ProgressiveMediaSource.Factory(
                new CachedDataSourceFactory(activity, 1024 * 1024 * 1024, 100 * 1024 * 1024),
                new DefaultExtractorsFactory()).createMediaSource(Uri.parse(video.getUrl()));
        player.prepare(videoSource);
        // The single video loops until the next page replaces the player.
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        player.addListener(activity);
        activity.player = player;

        // The view is kept so that the next settled page can detach this player from it.
        activity.playerView = row.findViewById(R.id.player_view);
        activity.playerView.setPlayer(player);
        activity.playerView.setOnTouchListener(new VideoGestureListener(activity, position, player));
        player.setPlayWhenReady(true);
        activity.playButton.setVisibility(View.GONE);
    }
}
