/*
 * Robolectric tests that start the app, open a news story, tap its play button and check the video
 * player activity that opens. The openedPlayer helper does that navigation for every test. It
 * returns the activity's ActivityController, so a test can drive the remaining lifecycle steps
 * itself. The failure helper waits for the error AlertDialog, checks its message and hands it back
 * for button clicks.
 */
package com.app.limelightmediaapp;

import static com.app.limelightmediaapp.VideoDetailsTest.listed;
import static com.app.limelightmediaapp.AppHost.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.app.limelightmediaapp.activities.ActivityNewsDetail;
import com.app.limelightmediaapp.activities.ActivityVideoPlayer;
import com.app.limelightmediaapp.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * J12: the stand-alone player, opened from a news story's play button.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    @Test
    public void newsVideoPlaysInTheFullScreenPlayer() throws Exception {
        ActivityVideoPlayer player = openPlayer();

        assertEquals("https://api.videohub.example/media/1008/report.mp4", player.getIntent().getStringExtra("video_url"));
        // The URL passed in the "video_url" extra must be the one loaded as the player's current
        // media item.
        assertEquals("https://api.videohub.example/media/1008/report.mp4", player.player.getCurrentMediaItem().playbackProperties.uri.toString());
        assertEquals(player.player, player.playerView.getPlayer());
        assertTrue(player.player.getPlayWhenReady());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
    }

    @Test
    public void streamThatFailsOffersRetryOrLeave() throws Exception {
        ActivityVideoPlayer player = openPlayer();

        AlertDialog failed = failure();
        failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Retry is expected to raise a new failure dialog for the same stream, so the wait
        // compares against the old dialog instance instead of only checking isShowing.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != failed && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("https://api.videohub.example/media/1008/report.mp4", player.player.getCurrentMediaItem().playbackProperties.uri.toString());
        // Leave, the negative button on the second failure dialog, must finish the player
        // activity.
        failure().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.waitFor(player::isFinishing);
    }

    @Test
    public void leavingThePlayerReleasesIt() throws Exception {
        ActivityController<ActivityVideoPlayer> opened = openedPlayer();
        // The playback thread is captured before teardown so the test can check afterwards that it
        // ends.
        Thread playback = opened.get().player.getPlaybackLooper().getThread();

        opened.get().onBackPressed();
        assertTrue(opened.get().isFinishing());
        // Robolectric does not run the rest of the lifecycle after finish, so the controller
        // drives pause, stop and destroy by hand.
        opened.pause().stop().destroy();
        // The five-second timeout lets a thread that stays alive fail the assertion below instead
        // of hanging the test.
        playback.join(5000);
        assertFalse(playback.isAlive());
    }

    static ActivityVideoPlayer openPlayer() throws Exception {
        return openedPlayer().get();
    }

    static ActivityController<ActivityVideoPlayer> openedPlayer() throws Exception {
        MainActivity main = startApp();
        ActivityNewsDetail.launch(main, main.findViewById(R.id.navigation), listed(1, 1000000001L, "1008"));
        // follow yields the started news activity itself, while followed below yields a controller
        // for the player.
        ActivityNewsDetail news = AppHost.follow(main, ActivityNewsDetail.class);
        AppHost.waitFor(() -> news.playButton.getVisibility() == View.VISIBLE);
        news.playButton.performClick();
        return AppHost.followed(news, ActivityVideoPlayer.class);
    }

    static AlertDialog failure() {
        // Both checks are needed because the latest dialog may be of another kind or may already
        // be dismissed.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Failed to load stream, probably the stream server currently down!",
                ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }
}
