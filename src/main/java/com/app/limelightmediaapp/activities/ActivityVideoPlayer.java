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

import androidx.appcompat.app.AlertController;

import com.app.limelightmediaapp.R;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;

import d.b.c.g_2;
import d.b.c.h_2;

import app.listeners.PlayVideoClickListener;
import app.listeners.VideoPlayerExitClickListener;
import e.g.a.b.a0;
import e.g.a.b.f1.e_2;
import e.g.a.b.i1.g0;
import e.g.a.b.i1.w;
import e.g.a.b.k1.c_2;
import e.g.a.b.m1.k_2;
import e.g.a.b.m1.p;
import e.g.a.b.m1.r;
import e.g.a.b.m1.t;
import e.g.a.b.m1.u;
import e.g.a.b.n0;
import e.g.a.b.n1.b0;
import e.g.a.b.n1.f_2;
import e.g.a.b.p0;
import e.g.a.b.q0;
import e.g.a.b.s;
import e.g.a.b.w0;
import e.g.a.b.x;
import e.g.a.b.x0;
import e.g.a.b.z;

/**
 * Full-screen landscape player for the stream whose URL is passed in the "video_url" extra.
 */
public class ActivityVideoPlayer extends h_2 {

    public static final p BANDWIDTH_METER = new p();

    public k_2.a dataSourceFactory;
    public w0 player;
    public PlayerView playerView;
    public String videoUrl;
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
        // Built before the media source because buildMediaSource reads this field for every stream
        // type.
        dataSourceFactory = buildDataSourceFactory(true);

        z renderersFactory = new z(this);
        c_2 trackSelector = new c_2(this);
        x loadControl = new x();
        p bandwidthMeter = p.j(this);
        Looper looper = b0.m();
        f_2 clock = f_2.a;
        e.g.a.b.z0.a analyticsCollector = new e.g.a.b.z0.a(clock);
        // Always-true state check
        e.g.a.b.l1.f_2.g(true);
        player = new w0(this, renderersFactory, trackSelector, loadControl, e.g.a.b.d1.f_2.a,
                bandwidthMeter, analyticsCollector, clock, looper);

        playerView = findViewById(R.id.exoPlayerView);
        playerView.setPlayer(player);
        playerView.setUseController(true);
        playerView.requestFocus();

        // A missing "video_url" extra leaves videoUrl null, and Uri.parse then fails here.
        Uri uri = Uri.parse(videoUrl);
        w mediaSource = buildMediaSource(uri, null);

        player.K(mediaSource);
        player.d(true);

        q0.a listener = new q0.a() {


            @Override
            public void M(boolean isLoading) {
                p0.a(this, isLoading);
            }

            @Override
            public void C(g0 trackGroups, e.g.a.b.k1.h_2 trackSelections) {
                Log.d("ActivityStreamPlayer", "onTracksChanged: " + trackGroups.a);
            }

            @Override
            public void H(n0 playbackParameters) {

            }

            @Override
            public void o(int shuffleModeEnabled) {

            }


            @Override
            public void i(int reason) {
                Log.d("ActivityStreamPlayer", "onPositionDiscontinuity: true");
            }

            @Override
            public void n(x0 timeline, Object o, int i) {
                Log.d("ActivityStreamPlayer", "onTimelineChanged: ");
            }

            @Override
            public void t(x0 timeline, int i) {
                p0.k(this, timeline, i);
            }

            @Override
            public void F(boolean shuffleModeEnabled) {

            }

            @Override
            public void c() {

            }


            @Override
            public void f(boolean playWhenReady, int state) {
                Log.d("ActivityStreamPlayer", "onPlayerStateChanged: " + playWhenReady);
                // State 3 is the ready state; the spinner is hidden only on the first transition
                // there and is never shown again by this listener.
                if (state ==  3) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void e(int repeatMode) {
                p0.d(this,repeatMode);
            }

            @Override
            public void g(boolean isLoading) {
                Log.d("ActivityStreamPlayer", "onLoadingChanged: " + isLoading);
            }

            @Override
            public void p(a0 error) {
                Log.e( "ActivityStreamPlayer", "onPlayerError: ", error);

                // Stops playback before the dialog opens so a failed stream is not left trying to
                // play behind it.
                player.U(false);

                g_2.a alert = new g_2.a(ActivityVideoPlayer.this);
                AlertController.b params = alert.a;

                params.c = android.R.drawable.ic_dialog_alert;
                params.e = "Oops!";
                // The dialog cannot be dismissed by tapping outside or pressing back, so the user
                // must choose Retry or No.
                params.l = false;

                params.g = "Failed to load stream, probably the stream server currently down!";
                PlayVideoClickListener retryListener = new PlayVideoClickListener(ActivityVideoPlayer.this);
                params.h = "Retry";
                params.i = retryListener;
                VideoPlayerExitClickListener exitListener = new VideoPlayerExitClickListener(ActivityVideoPlayer.this);
                params.j = "No";
                params.k = exitListener;

                alert.h();

            }

        };

        // Register the listener directly on the underlying player's listener list
        player.W();
        // addIfAbsent means registering the same wrapper twice has no effect, but each onCreate
        // builds a new listener and a new wrapper, so it is always added.
        player.c.h.addIfAbsent(new s.a(listener));

        Log.d("INFO", "ActivityVideoPlayer");
    }

    @Override
    public void onBackPressed() {
        BackPressHandler.handleBackPress();
        // Playback is stopped after the back handler runs; nothing here finishes the activity.
        player.U(false);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Playback is only paused, not released, so resuming continues from the same position.
        if (player != null) {
            player.d(false);
        }
    }

    // Media source and data source factories
    public final w buildMediaSource(Uri uri, String overrideExtension) {
        // With no override extension the type is inferred from the URI itself; an override is
        // turned into a dotted suffix, so "m3u8" is checked as ".m3u8".
        int type = TextUtils.isEmpty(overrideExtension)
                ? b0.w(uri) : b0.x(".".concat(String.valueOf(overrideExtension)));

        // Types 0 to 3 map to DASH, SmoothStreaming, HLS and progressive media; any other value
        // throws, so an unrecognised URL ends onCreate with an exception.
        switch (type) {
            case 0:
                // DASH and SmoothStreaming take a second factory built without the bandwidth
                // meter, so manifest downloads do not feed the bandwidth estimate while segment
                // loads do.
                return new DashMediaSource.Factory(new e.g.a.b.i1.k0.h_2.a(dataSourceFactory),
                        buildDataSourceFactory(false)).a(uri);
            case 1:
                return new SsMediaSource.Factory(new e.g.a.b.i1.m0.b.a(dataSourceFactory),
                        buildDataSourceFactory(false)).a(uri);
            case 2:
                return new HlsMediaSource.Factory(dataSourceFactory).a(uri);
            case 3:
                // 1048576 bytes is 1 MiB, passed as the progressive source's loading interval.
                return new e.g.a.b.i1.t(uri, dataSourceFactory, new e_2(),
                        new u(),
                        null, 1048576, null);
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }

    public final k_2.a buildDataSourceFactory(boolean useBandwidthMeter) {
        // The shared static meter is reused across every factory that asks for it, so its estimate
        // carries over between player instances.
        p bandwidthMeter = useBandwidthMeter ? BANDWIDTH_METER : null;
        return new r(this, bandwidthMeter,
                new t(b0.u(this, "ExoPlayerDemo"), bandwidthMeter));
    }
}
