/*
 * Previews a recorded clip through a chosen video filter, with an optional looping sound, and then
 * writes the filtered clip. onCreate plays StoragePaths.previewVideo on repeat through an
 * EPlayerView, mutes it when an audio URI was passed, and fills a horizontal filter list from
 * FilterOption. Next pauses both players, shows a progress dialog that cannot be dismissed, and
 * starts Mp4Composer with the filter currently on the view. ComposeListener drives the bar and, on
 * success, starts ActivityPostVideo with the same draft_file and audio_file extras. The lifecycle
 * methods pause, resume and release both players together.
 */
package com.app.limelightmediaapp.activities;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.limelightmediaapp.R;
import com.daasuu.epf.EPlayerView;
import com.daasuu.mp4compose.composer.Mp4Composer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import app.listeners.CancelCallRunnable;
import app.listeners.PreviewVideoCloseListener;
import app.listeners.PreviewVideoListener;
import app.media.StoragePaths;
import app.media.filters.FilterOption;
import app.ui.home.FilterAdapter;
import app.util.AppUtils;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Plays the clip of the sound step (StoragePaths.previewVideo, with the chosen sound) through the
 * filter picked from the filter list, then writes the clip to StoragePaths.filteredVideo and goes
 * on to ActivityPostVideo.
 */
public class ActivityPreviewVideo extends AppCompatActivity implements View.OnClickListener {

    /**
     * The filter picked last, and the row the filter list highlights.
     */
    public static int selectedFilterIndex = 0;
    /**
     * Static like selectedFilterIndex, so both outlive the activity and are reset to 0 in
     * onCreate.
     */
    public static int selectedFilterPosition = 0;

    /**
     * Created in code and added to layout_movie_wrapper. Its getFilter() at Next decides what is
     * written.
     */
    public EPlayerView playerView;
    public SimpleExoPlayer player;
    /**
     * Null when no audio extra was given, so every use checks it first.
     */
    public MediaPlayer audioPlayer;
    /**
     * All FilterOption values in declaration order, so a row's index equals the filter's ordinal.
     */
    public List<FilterOption> filterTypes;
    public FilterAdapter filterAdapter;
    /**
     * The progress dialog of the write of the filtered clip.
     */
    public Dialog progressDialog;
    /**
     * Lives inside progressDialog; both are created again on every Next tap.
     */
    public ProgressBar progressBar;
    /**
     * Passed on to the post step unchanged. audioFile holds a URI string that playSound parses.
     */
    public String draftFile;
    public String audioFile;

    /**
     * Follows the write of the filtered clip: shows its progress, then opens the post step, or
     * closes the dialog and asks to try again.
     */
    public static class ComposeListener implements Mp4Composer.Listener {
        public final ActivityPreviewVideo activity;

        public ComposeListener(ActivityPreviewVideo activity) {
            this.activity = activity;
        }

        @Override
        public void onProgress(double progress) {
            // The composer reports a fraction, so 0.42 becomes 42 on the bar.
            activity.progressBar.setProgress((int) (progress * 100));
        }

        @Override
        public void onCompleted() {
            // Posted to the UI thread because it dismisses a dialog and starts an activity.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.progressDialog.dismiss();
                    activity.startPostVideo();
                }
            });
        }

        @Override
        public void onFailed(Exception exception) {
            // Failure handling also goes through the UI thread, with this listener handed to
            // CancelCallRunnable.
            activity.runOnUiThread(new CancelCallRunnable(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_video);
        Intent intent = getIntent();
        // A missing intent leaves both file fields null; playSound then returns without playing a
        // sound.
        if (intent != null) {
            draftFile = intent.getStringExtra("draft_file");
            audioFile = intent.getStringExtra("audio_file");
        }
        // The statics would otherwise keep the previous session's filter.
        selectedFilterIndex = 0;
        selectedFilterPosition = 0;

        player = new SimpleExoPlayer.Builder(this).build();
        playerView = new EPlayerView(this);
        ((FrameLayout) findViewById(R.id.layout_movie_wrapper)).addView(playerView);
        playerView.setSimpleExoPlayer(player);
        // The clip is a local file, read through a data source with the app name as its user
        // agent.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, getResources().getString(R.string.app_name)));
        player.setMediaSource(new ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(Uri.fromFile(new File(StoragePaths.previewVideo)))));
        // REPEAT_MODE_ALL loops the clip for as long as the screen is open.
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        player.prepare();
        player.setPlayWhenReady(true);
        playSound();

        // Every filter is offered, in enum order.
        filterTypes = Arrays.asList(FilterOption.values());
        RecyclerView filterList = findViewById(R.id.recylerview);
        filterList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        filterAdapter = new FilterAdapter(this, filterTypes, new PreviewVideoListener(this));
        // The list highlights the row of the filter picked last.
        filterAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // onChanged fires only on a full data-set change, so the highlight follows the
                // pick only when the adapter notifies that way.
                selectedFilterPosition = selectedFilterIndex;
            }
        });
        filterList.setAdapter(filterAdapter);

        findViewById(R.id.GoBack).setOnClickListener(new PreviewVideoCloseListener(this));
        // The activity handles the Next tap itself through onClick.
        findViewById(R.id.next_btn).setOnClickListener(this);
    }

    /**
     * The sound chosen in the sound step plays in a loop in place of the clip's own.
     */
    public final void playSound() {
        // Without a sound, the clip keeps its own audio and volume.
        if (audioFile == null || audioFile.isEmpty()) {
            return;
        }
        // The clip is muted so only the chosen sound is heard.
        player.setVolume(0f);
        // The audio URI is turned into a file, since MediaPlayer is given its absolute path.
        File file = AppUtils.getFileFromUri(this, Uri.parse(audioFile));
        audioPlayer = new MediaPlayer();
        try {
            audioPlayer.setDataSource(file.getAbsolutePath());
            // prepare() is synchronous. If it fails, the stack trace is printed and the clip stays
            // muted with no sound.
            audioPlayer.prepare();
            audioPlayer.setLooping(true);
            audioPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Next: writes the clip through the filter on show to StoragePaths.filteredVideo behind a
     * progress dialog.
     */
    @Override
    public void onClick(View view) {
        // Both players stop before writing, so the preview does not keep playing behind the
        // dialog.
        player.setPlayWhenReady(false);
        if (audioPlayer != null) {
            audioPlayer.pause();
        }
        progressDialog = new Dialog(this);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.item_indeterminant_progress_layout);
        progressBar = (ProgressBar) progressDialog.findViewById(R.id.pbar);
        // With neither outside touches nor back able to close the dialog, only ComposeListener
        // ends it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Reads the same source the preview plays and writes to StoragePaths.filteredVideo,
        // applying the EPlayerView's current filter object.
        new Mp4Composer(StoragePaths.previewVideo, StoragePaths.filteredVideo)
                .filter(playerView.getFilter())
                .listener(new ComposeListener(this))
                .start();
    }

    public final void startPostVideo() {
        Intent intent = new Intent(this, ActivityPostVideo.class);
        // The draft and sound extras are forwarded so the post step gets the same inputs.
        intent.putExtra("draft_file", draftFile);
        intent.putExtra("audio_file", audioFile);
        startActivity(intent);
        // Slides the new screen in from the right.
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also runs right after onCreate, and restarts playback when the user returns from the
        // post step.
        player.setPlayWhenReady(true);
        if (audioPlayer != null) {
            audioPlayer.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        player.setPlayWhenReady(false);
        if (audioPlayer != null) {
            audioPlayer.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The ExoPlayer is always created in onCreate, so it is released without a null check; the
        // MediaPlayer exists only with a sound.
        player.release();
        if (audioPlayer != null) {
            audioPlayer.release();
        }
    }
}
