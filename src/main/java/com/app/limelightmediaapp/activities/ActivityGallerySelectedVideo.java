/*
 * Plays a chosen video full-screen in an ExoPlayer view and can mute it while a separately picked
 * audio track loops alongside in a MediaPlayer. onCreate reads the video path, draft file and
 * optional audio path from the intent, builds a progressive media source, starts playback and
 * calls loadAudio. The add-sound button opens an audio picker, and its result replaces audioUri
 * and calls loadAudio again. The player and audioPlayer fields are shared by every callback:
 * lifecycle methods pause or release both, and the ended-state listener rewinds both together. The
 * next button pauses both, copies the video to soundClipPath and passes draftFile and the audio
 * URI to the preview screen.
 */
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

import androidx.appcompat.app.AppCompatActivity;
import app.util.AppUtils;

import app.listeners.GalleryTouchListener;
import app.media.StoragePaths;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.BasePlayer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class ActivityGallerySelectedVideo extends AppCompatActivity implements View.OnClickListener, Player.EventListener {

    public static final int INITIAL_STATE = 0;
    public MediaPlayer audioPlayer;
    public SimpleExoPlayer player;
    public String videoPath;
    public String draftFile;
    public Uri audioUri;
    public TextView addSoundText;
    public String soundClipPath;

    /**
     * Returns true only if every entry and the directory itself were deleted, and stops at the
     * first entry that fails, leaving the rest in place. A null file, or a path that is neither a
     * directory nor a file, gives false; a plain file is simply deleted.
     */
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
            // The cache directory itself is also deleted once everything inside it is gone; any
            // exception is only logged.
            deleteRecursively(getCacheDir());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void copyFile(File file, File externalFile) throws IOException {
        FileChannel in = null;
        FileChannel out = null;
        // Parent directories and the target file are created first so that the output stream can
        // open on a fresh path.
        if (!externalFile.getParentFile().exists()) {
            externalFile.getParentFile().mkdirs();
        }
        if (!externalFile.exists()) {
            externalFile.createNewFile();
        }

        try {
            in = new FileInputStream(file).getChannel();
            // FileOutputStream truncates an existing target, so older contents are replaced rather
            // than appended to.
            out = new FileOutputStream(externalFile).getChannel();
            // Asks for the whole source, from position 0 to in.size(), in a single transfer.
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
        // GoBack closes the screen, add_sound_txt opens the audio picker, next_btn moves on to the
        // preview, and any other id does nothing.
        int id = view.getId();
        if (id != R.id.GoBack) {
            if (id != R.id.add_sound_txt) {
                if (id == R.id.next_btn) {
                    // Both players are paused first so that nothing keeps playing behind the next
                    // screen.
                    SimpleExoPlayer simpleExoPlayer = player;
                    if (simpleExoPlayer != null) {
                        simpleExoPlayer.setPlayWhenReady(false);
                    }
                    MediaPlayer mediaPlayer = audioPlayer;
                    if (mediaPlayer != null) {
                        mediaPlayer.pause();
                    }
                    // Copy the selected video to the output path before opening the preview
                    try {
                        // A failed copy is only logged, and navigation to the preview continues
                        // regardless.
                        copyFile(new File(videoPath), new File(soundClipPath));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent(this, ActivityPreviewVideo.class);
                    intent.putExtra("draft_file", draftFile);
                    // The audio_file extra is the empty string when no sound was picked.
                    intent.putExtra("audio_file", audioUri != null ? String.valueOf(audioUri) : "");
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    finish();
                }
            } else {
                Intent pickAudioIntent = new Intent();
                // Any audio MIME type is accepted; request code 1000 is the one onActivityResult
                // checks.
                pickAudioIntent.setDataAndType(null, "audio/*");
                pickAudioIntent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(pickAudioIntent, 1000);
            }
        } else {
            finish();
            // Called after finish so the given animations apply to this screen closing.
            overridePendingTransition(R.anim.in_from_top, R.anim.out_from_bottom);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_gallery_selected_video);
        String outputVideo = StoragePaths.outputVideo;
        // Destination of the copy made when next_btn is pressed.
        soundClipPath = StoragePaths.previewVideo;
        Intent intent = getIntent();
        if (intent != null) {
            // video_path must be present, since Uri.parse further down throws on null.
            videoPath = intent.getStringExtra("video_path");
            draftFile = intent.getStringExtra("draft_file");
            String stringExtra = intent.getStringExtra("audio_path");
            // A missing or empty audio_path leaves audioUri null, so loadAudio does nothing and
            // the video keeps its own sound.
            if (stringExtra != null && !stringExtra.isEmpty()) {
                audioUri = Uri.parse(stringExtra);
            }
        }
        findViewById(R.id.GoBack).setOnClickListener(this);
        addSoundText = (TextView) findViewById(R.id.add_sound_txt);
        addSoundText.setOnClickListener(this);
        findViewById(R.id.next_btn).setOnClickListener(this);

        SimpleExoPlayer exoPlayer = new SimpleExoPlayer.Builder(this).setTrackSelector(new DefaultTrackSelector()).build();
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, getResources().getString(R.string.app_name)));
        DefaultLoadErrorHandlingPolicy loadErrorHandlingPolicy = new DefaultLoadErrorHandlingPolicy();
        Uri videoUri = Uri.parse(videoPath);
        DefaultExtractorsFactory defaultExtractorsFactory = new DefaultExtractorsFactory();


        // A progressive source reads one media file through the default extractors; the loader
        // checks whether to keep loading after every 1048576 bytes (1 MiB) it reads.
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, defaultExtractorsFactory).setLoadErrorHandlingPolicy(loadErrorHandlingPolicy).setContinueLoadingCheckIntervalBytes(1048576).createMediaSource(videoUri);


        player = exoPlayer;
        player.prepare(mediaSource);
        // With repeat off the player reaches STATE_ENDED, which onPlayerStateChanged uses to
        // restart video and audio together.
        player.setRepeatMode(Player.REPEAT_MODE_OFF);

        player.addListener(this);


        PlayerView playerView = (PlayerView) findViewById(R.id.playerview);
        playerView.setPlayer(player);
        playerView.setOnTouchListener(GalleryTouchListener.instance);
        // Video starts first; loadAudio may then mute it and rewind it to 0 so that it lines up
        // with the audio.
        player.setPlayWhenReady(true);
        loadAudio();
    }

    /**
     * Runs only when audioUri is set. The video is muted before the file is resolved, so if the
     * URI cannot be turned into an existing file the video stays silent and no audio plays. Called
     * from onCreate and again after each pick in onActivityResult.
     */
    public void loadAudio() {
        if (this.audioUri != null) {
            this.player.setVolume(0.0f);
            File file = null;
            try {
                file = AppUtils.getFileFromUri(this, this.audioUri);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (file != null && file.exists()) {
                this.audioPlayer = new MediaPlayer();
                try {
                    this.audioPlayer.setDataSource(file.getAbsolutePath());
                    // prepare() is synchronous, so the player is ready by the time start() is
                    // called below.
                    this.audioPlayer.prepare();
                    // The audio loops by itself whatever the video length; onPlayerStateChanged
                    // also rewinds it whenever the video ends.
                    this.audioPlayer.setLooping(true);
                    // The video is rewound so that both tracks start from 0 together.
                    this.player.seekTo(0);
                    this.player.setPlayWhenReady(true);
                    this.audioPlayer.start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        Player.EventListener.super.onTimelineChanged(timeline, reason);
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, com.google.android.exoplayer2.trackselection.TrackSelectionArray trackSelections) {
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        Player.EventListener.super.onIsPlayingChanged(isPlaying);
    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Restart video and audio once playback has ended
        if (playbackState == Player.STATE_ENDED) {
            this.player.seekTo(0);
            this.player.setPlayWhenReady(true);
            if (this.audioPlayer != null) {
                this.audioPlayer.seekTo(0);
                this.audioPlayer.start();
            }
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int reason) {
        Player.EventListener.super.onPlaybackSuppressionReasonChanged(reason);
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        // Shows a short toast whenever the player's repeat mode changes.
        Toast.makeText(this, "Repeat mode change", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
    }

    @Override
    @SuppressLint("NewApi")
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flags are set again each time the window regains focus, such as after the audio
        // picker closes.
        if (hasFocus) {
            // Immersive full-screen UI flags
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SimpleExoPlayer simpleExoPlayer = this.player;
        if (simpleExoPlayer != null) {
            // Resumes only the video; audio paused in onStop is not restarted here.
            simpleExoPlayer.setPlayWhenReady(true);
        }
    }

    @Override
    public void onSeekProcessed() {
        Log.d("resp", "smmdsmd");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a successful result of the request with code 1000 is handled; the label shows the
        // picked file's name before the audio is loaded.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            this.audioUri = intent.getData();
            this.addSoundText.setText(AppUtils.getFileFromUri(this, this.audioUri).getName());
            loadAudio();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.player != null) {
            this.player.release();
        }
        if (this.audioPlayer != null) {
            // The audio is paused before its player is released.
            this.audioPlayer.pause();
            this.audioPlayer.release();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Any exception while pausing is only logged, so onStop still completes.
        try {
            SimpleExoPlayer simpleExoPlayer = this.player;
            if (simpleExoPlayer != null) {
                simpleExoPlayer.setPlayWhenReady(false);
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
