/*
 * Plays one stream full-screen in landscape. onCreate reads the URL from the launching intent,
 * builds an HTTP-backed data source factory, picks a media source from the inferred content type,
 * and prepares a SimpleExoPlayer in the PlayerView so it starts as soon as it is ready. A listener
 * logs player events, hides the loading spinner once the player is ready, and on a playback error
 * stops the player and shows a dialog offering retry or exit. The player field is shared by the
 * lifecycle callbacks: onPause pauses it, onDestroy releases it and back press stops it.
 * dataSourceFactory must be set before buildMediaSource runs, because every branch there reads it.
 */
package com.app.limelightmediaapp.activities;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;


import com.app.limelightmediaapp.R;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.listeners.PlayVideoClickListener;
import app.listeners.VideoPlayerExitClickListener;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.BasePlayer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.DefaultRenderersFactory;

/**
 * Full-screen landscape player for the stream whose URL is passed in the "video_url" extra.
 */
public class ActivityVideoPlayer extends AppCompatActivity {

    /**
     * Static, so every instance of this activity in the process shares one estimate; only
     * factories built with useBandwidthMeter true report their transfers to it.
     */
    public static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();

    /**
     * Built in onCreate with the shared meter attached; buildMediaSource reads it for media and
     * segment loads, so it has to be assigned before that call.
     */
    public DataSource.Factory dataSourceFactory;
    /**
     * Null until onCreate builds it, which is why onPause and onDestroy check for null before
     * using it.
     */
    public SimpleExoPlayer player;
    public PlayerView playerView;
    /**
     * Taken from the "video_url" extra with no default, so a missing extra leaves it null when it
     * is parsed.
     */
    public String videoUrl;
    /**
     * Shown while the stream loads; this class only ever hides it, in the ready-state branch of
     * the listener.
     */
    public ProgressBar progressBar;

    // Activity lifecycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_player);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        videoUrl = getIntent().getStringExtra("video_url");

        progressBar = findViewById(R.id.progressBar);
        // true attaches the shared meter; buildMediaSource builds a separate unmetered factory
        // only for DASH and SmoothStreaming manifests.
        dataSourceFactory = buildDataSourceFactory(true);

        // The player with its default renderers, track selector, load control and bandwidth meter
        player = new SimpleExoPlayer.Builder(this).build();

        playerView = findViewById(R.id.exoPlayerView);
        playerView.setPlayer(player);
        playerView.setUseController(true);
        playerView.requestFocus();

        Uri uri = Uri.parse(videoUrl);
        // A null override makes the type come from the URI itself; for example, a path ending in
        // .m3u8 selects HLS.
        MediaSource mediaSource = buildMediaSource(uri, null);

        player.prepare(mediaSource);
        player.setPlayWhenReady(true);

        // Only onPlayerStateChanged and onPlayerError change anything on screen; the other
        // overrides log, do nothing, or defer to the interface defaults.
        Player.EventListener listener = new Player.EventListener() {


            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                Player.EventListener.super.onIsPlayingChanged(isPlaying);
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, com.google.android.exoplayer2.trackselection.TrackSelectionArray trackSelections) {
                Log.d("ActivityStreamPlayer", "onTracksChanged: " + trackGroups.length);
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }


            @Override
            public void onPositionDiscontinuity(int reason) {
                Log.d("ActivityStreamPlayer", "onPositionDiscontinuity: true");
            }

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
                Log.d("ActivityStreamPlayer", "onTimelineChanged: ");
            }

            // The two-argument overload is separate from the three-argument one above and only
            // forwards to the interface default.
            @Override
            public void onTimelineChanged(Timeline timeline, int reason) {
                Player.EventListener.super.onTimelineChanged(timeline, reason);
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onSeekProcessed() {

            }


            // state is one of the Player.STATE_* values and only STATE_READY is acted on, so later
            // buffering, for example after a seek, does not bring the spinner back.
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int state) {
                Log.d("ActivityStreamPlayer", "onPlayerStateChanged: " + playWhenReady);
                if (state == Player.STATE_READY) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
                Player.EventListener.super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason);
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                Log.d("ActivityStreamPlayer", "onLoadingChanged: " + isLoading);
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Log.e( "ActivityStreamPlayer", "onPlayerError: ", error);

                // Passing false stops loading and playback without resetting the player, so the
                // current media and position stay in place while the dialog is open.
                player.stop(false);

                AlertDialog.Builder alert = new AlertDialog.Builder(ActivityVideoPlayer.this);

                alert.setIcon(android.R.drawable.ic_dialog_alert);
                alert.setTitle("Oops!");
                // Because it can't be cancelled, the dialog closes only through one of its two
                // buttons.
                alert.setCancelable(false);

                alert.setMessage("Failed to load stream, probably the stream server currently down!");
                // Both button listeners receive this activity, so they can act on it after the
                // user chooses.
                PlayVideoClickListener retryListener = new PlayVideoClickListener(ActivityVideoPlayer.this);
                alert.setPositiveButton("Retry", retryListener);
                VideoPlayerExitClickListener exitListener = new VideoPlayerExitClickListener(ActivityVideoPlayer.this);
                alert.setNegativeButton("No", exitListener);

                alert.show();

            }

        };

        // Register the listener directly on the underlying player's listener list
        // Each onCreate builds a new player and a new listener, so the listener is added once to
        // each player.
        player.addListener(listener);

        Log.d("INFO", "ActivityVideoPlayer");
    }

    @Override
    public void onBackPressed() {
        BackPressHandler.handleBackPress(this);
        // Playback is stopped after the back handler has closed the player screen.
        player.stop(false);
    }

    @Override
    public void onPause() {
        super.onPause();

        // This only clears playWhenReady and keeps the buffered media and the position; the player
        // is released later, in onDestroy.
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            // Releasing frees the player's resources, and the instance can't be prepared or played
            // again afterwards.
            player.release();
        }
    }

    // Media source and data source factories
    public final MediaSource buildMediaSource(Uri uri, String overrideExtension) {
        // TextUtils.isEmpty treats null and "" alike, so either falls back to the URI; otherwise a
        // dot is prefixed, so "mpd" becomes ".mpd" and is inferred as DASH.
        int type = TextUtils.isEmpty(overrideExtension)
                ? Util.inferContentType(uri) : Util.inferContentType(".".concat(String.valueOf(overrideExtension)));

        // Types 0 to 2 map to DASH, SmoothStreaming and HLS, C.TYPE_OTHER to progressive media; any other value
        // throws, so an unrecognised URL ends onCreate with an exception.
        switch (type) {
            case C.TYPE_DASH:
                // Segments load through the metered factory, while the manifest is fetched through
                // the unmetered factory built just below.
                return new DashMediaSource.Factory(new com.google.android.exoplayer2.source.dash.DefaultDashChunkSource.Factory(dataSourceFactory),
                        buildDataSourceFactory(false)).createMediaSource(uri);
            case C.TYPE_SS:
                return new SsMediaSource.Factory(new com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource.Factory(dataSourceFactory),
                        buildDataSourceFactory(false)).createMediaSource(uri);
            case C.TYPE_HLS:
                // HLS uses the metered factory for both playlists and segments.
                return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_OTHER:
                // DefaultExtractorsFactory chooses the container extractor from the data, and the
                // loader rechecks whether to keep loading every 1048576 bytes, which is 1 MiB.
                return new com.google.android.exoplayer2.source.ProgressiveMediaSource.Factory(dataSourceFactory, new DefaultExtractorsFactory())
                        .setLoadErrorHandlingPolicy(new DefaultLoadErrorHandlingPolicy())
                        .setContinueLoadingCheckIntervalBytes(1048576).createMediaSource(uri);
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }

    /**
     * When useBandwidthMeter is false, null is passed, so transfers from that factory are not
     * measured.
     */
    public final DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        DefaultBandwidthMeter bandwidthMeter = useBandwidthMeter ? BANDWIDTH_METER : null;
        // The HTTP factory is wrapped so that http and https URIs go over HTTP and local schemes
        // are handled by DefaultDataSourceFactory; the same meter or null is given to both layers.
        return new DefaultDataSourceFactory(this, bandwidthMeter,
                new DefaultHttpDataSourceFactory(Util.getUserAgent(this, "ExoPlayerDemo"), bandwidthMeter));
    }
}
