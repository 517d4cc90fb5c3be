package com.app.limelightmediaapp.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.app.limelightmediaapp.R;
import com.google.android.exoplayer2.ui.PlayerView;

import d.b.c.h_2;
import d.h.b.f_2;

import app.listeners.GalleryTouchListener;
import app.media.StoragePaths;
import e.g.a.b.a0;
import e.g.a.b.f1.e_2;
import e.g.a.b.i1.g0;
import e.g.a.b.i1.t;
import e.g.a.b.k1.c_2;
import e.g.a.b.m1.r;
import e.g.a.b.m1.u;
import e.g.a.b.n0;
import e.g.a.b.n1.b0;
import e.g.a.b.p0;
import e.g.a.b.q0;
import e.g.a.b.s;
import e.g.a.b.w0;
import e.g.a.b.x0;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class ActivityGallerySelectedVideo extends h_2 implements View.OnClickListener, q0.a {

    public static final int INITIAL_STATE = 0;
    public MediaPlayer audioPlayer;
    public w0 player;
    public String videoPath;
    public String draftFile;
    public Uri audioUri;
    public TextView addSoundText;
    public String audioCopyPath;

    public boolean deleteRecursively(File file) {
        if (file == null || !file.isDirectory()) {
            return file != null && file.isFile() && file.delete();
        } else {
            for (String name : file.list()) {
                if (!deleteRecursively(new File(file, name))) {
                    return false;
                }
            }
            return file.delete();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        try {
            deleteRecursively(getCacheDir());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void copyFile(File file, File externalFile) throws IOException {
        FileChannel in = null;
        FileChannel out = null;
        if (!externalFile.getParentFile().exists()) {
            externalFile.getParentFile().mkdirs();
        }
        if (!externalFile.exists()) {
            externalFile.createNewFile();
        }

        try {
            in = new FileInputStream(file).getChannel();
            out = new FileOutputStream(externalFile).getChannel();
            out.transferFrom(in, 0, in.size());
        } finally {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.GoBack) {
            if (id != R.id.add_sound_txt) {
                if (id == R.id.next_btn) {
                    w0 simpleExoPlayer = player;
                    if (simpleExoPlayer != null) {
                        simpleExoPlayer.d(false);
                    }
                    MediaPlayer mediaPlayer = audioPlayer;
                    if (mediaPlayer != null) {
                        mediaPlayer.pause();
                    }
                    // Copy the selected video to the output path before opening the preview
                    try {
                        copyFile(new File(videoPath), new File(audioCopyPath));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent(this, ActivityPreviewVideo.class);
                    intent.putExtra("draft_file", draftFile);
                    intent.putExtra("audio_file", audioUri != null ? String.valueOf(audioUri) : "");
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    finish();
                }
            } else {
                Intent pickAudioIntent = new Intent();
                pickAudioIntent.setDataAndType(null, "audio/*");
                pickAudioIntent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(pickAudioIntent, 1000);
            }
        } else {
            finish();
            overridePendingTransition(R.anim.in_from_top, R.anim.out_from_bottom);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_gallery_selected_video);
        String outputVideo = StoragePaths.outputVideo;
        audioCopyPath = StoragePaths.outputVideo2;
        Intent intent = getIntent();
        if (intent != null) {
            videoPath = intent.getStringExtra("video_path");
            draftFile = intent.getStringExtra("draft_file");
            String stringExtra = intent.getStringExtra("audio_path");
            if (stringExtra != null && !stringExtra.isEmpty()) {
                audioUri = Uri.parse(stringExtra);
            }
        }
        findViewById(R.id.GoBack).setOnClickListener(this);
        addSoundText = (TextView) findViewById(R.id.add_sound_txt);
        addSoundText.setOnClickListener(this);
        findViewById(R.id.next_btn).setOnClickListener(this);

        w0 exoPlayer = e.f.g0.a.r(this, new c_2());
        r dataSourceFactory = new r(this, b0.u(this, getResources().getString(R.string.app_name)));
        u defaultBandwidthMeter = new u();
        Uri videoUri = Uri.parse(videoPath);
        e_2 defaultExtractorsFactory = new e_2();


        t mediaSource = new t(videoUri, dataSourceFactory, defaultExtractorsFactory, defaultBandwidthMeter, null, 1048576, null);


        player = exoPlayer;
        player.K(mediaSource);
        player.r(0);

        w0 simplePlayer = player;
        simplePlayer.W();
        simplePlayer.c.h.addIfAbsent(new s.a(this));


        PlayerView playerView = (PlayerView) findViewById(R.id.playerview);
        playerView.setPlayer(player);
        playerView.setOnTouchListener(GalleryTouchListener.instance);
        player.d(true);
        loadAudio();
    }

    public void loadAudio() {
        if (this.audioUri != null) {
            this.player.T(0.0f);
            File file = null;
            try {
                file = f_2.U(this, this.audioUri);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (file.exists()) {
                this.audioPlayer = new MediaPlayer();
                try {
                    this.audioPlayer.setDataSource(file.getAbsolutePath());
                    this.audioPlayer.prepare();
                    this.audioPlayer.setLooping(true);
                    this.player.a(0);
                    this.player.d(true);
                    this.audioPlayer.start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void t(x0 timeline, int reason) {
        p0.k(this, timeline, reason);
    }

    @Override
    public void C(g0 trackGroups, e.g.a.b.k1.h_2 trackSelections) {
    }

    @Override
    public void M(boolean state) {
        p0.a(this, state);
    }

    @Override
    public void i(int reason) {

    }

    @Override
    public void n(x0 timeline, Object manifest, int reason) {
    }

    @Override
    public void f(boolean playWhenReady, int playbackState) {
        // Restart video and audio once playback has ended
        if (playbackState == 4) {
            this.player.a(0);
            this.player.d(true);
            if (this.audioPlayer != null) {
                this.audioPlayer.seekTo(0);
                this.audioPlayer.start();
            }
        }
    }

    @Override
    public void g(boolean enabled) {
    }

    @Override
    public void e(int reason) {
        p0.d(this, reason);
    }

    @Override
    public void o(int repeatMode) {
        Toast.makeText(this, "Repeat mode change", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void H(n0 playbackParameters) {
    }

    @Override
    public void F(boolean idle) {
    }

    @Override
    public void p(a0 error) {
    }

    @Override
    @SuppressLint("NewApi")
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Immersive full-screen UI flags
            getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        w0 simpleExoPlayer = this.player;
        if (simpleExoPlayer != null) {
            simpleExoPlayer.d(true);
        }
    }

    @Override
    public void c() {
        Log.d("resp", "smmdsmd");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1000 && resultCode == -1) {
            this.audioUri = intent.getData();
            this.addSoundText.setText(f_2.U(this, this.audioUri).getName());
            loadAudio();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.player != null) {
            this.player.L();
        }
        if (this.audioPlayer != null) {
            this.audioPlayer.pause();
            this.audioPlayer.release();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            w0 simpleExoPlayer = this.player;
            if (simpleExoPlayer != null) {
                simpleExoPlayer.d(false);
            }
            MediaPlayer mediaPlayer = this.audioPlayer;
            if (mediaPlayer != null) {
                mediaPlayer.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
