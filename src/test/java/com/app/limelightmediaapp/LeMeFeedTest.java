/*
 * Robolectric tests for the LeMe contest feed in LeMeActivity. They cover the first page's rows
 * and the single PlayerView shared by the visible row, the current and preloaded players and their
 * release on destroy, and the login prompts of like, poster and join for guests. They also cover
 * likes stored on and removed from the stub server, the poster's profile overlaid in
 * R.id.LeMeFragment, and deep links resolved by AppURL that pin a video on top. playing() reads a
 * player's current media URI, and hits() reads a video's HitCount from the stub server's state.
 */
package com.app.limelightmediaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.app.limelightmediaapp.activities.ActivityUserLogin;
import com.app.limelightmediaapp.activities.AppURL;
import com.app.limelightmediaapp.activities.LeMeActivity;
import com.app.limelightmediaapp.activities.MainActivity;
import com.app.limelightmediaapp.activities.MyApplication;
import com.app.limelightmediaapp.models.ShortLink;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import app.content.ProfileFragment;
import app.util.AppUtils;
import stubs.backend.BackendServer;

/**
 * J32: the LeMe contest feed as the main screen's LeMe item opens it, its like, poster and join
 * buttons, and the deep links that pin a video on top.
 */
@RunWith(RobolectricTestRunner.class)
public class LeMeFeedTest {

    @Test
    public void mainScreenOpensTheContestFeedOneVideoPerScreen() throws Exception {
        LeMeActivity feed = LeMe.openFeed(LeMe.startApp());

        assertEquals("Dance", LeMe.row(feed, 0).title.getText().toString());
        // The end date is stored in UTC. The expected text is formatted in the JVM's default time
        // zone, so the assertion holds wherever the test runs.
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        assertEquals("Contest ends : " + new SimpleDateFormat("MMM dd, yyyy HH:mm").format(utc.parse("2035-12-31T18:30:00.000Z")),
                LeMe.row(feed, 0).eta.getText().toString());
        assertEquals("Bob Sample", LeMe.row(feed, 0).userName.getText().toString());
        assertEquals("Acoustic cover", LeMe.row(feed, 0).description.getText().toString());
        assertEquals(5, feed.adapter.getItemCount()); // four videos and the ad page after the third
        // The first row is video 4, and the current player is already playing it.
        assertEquals("https://api.media.example/leme/video/4.mp4", playing(feed.currentPlayer));
        // One PlayerView is moved into the visible row's player_view slot, and the current player
        // is attached to it.
        assertSame(LeMe.row(feed, 0).itemView.findViewById(R.id.player_view), feed.playerView);
        assertSame(feed.currentPlayer, feed.playerView.getPlayer());
        // Showing the first screen raises video 4's hit count once on the server.
        AppHost.waitFor(() -> hits("4") == 1);

        // swiping to the next screen plays the next video; the screen's one hit is sent already
        feed.recyclerView.scrollBy(0, feed.recyclerView.getHeight());
        // Scrolling by one full height brings the next row on screen, and the current player
        // switches to video 3.
        AppHost.waitFor(() -> feed.currentPlayer != null && playing(feed.currentPlayer).endsWith("/3.mp4"));
        assertEquals("Dance practice", LeMe.row(feed, 1).description.getText().toString());
        assertEquals(0, hits("3"));
    }

    @Test
    public void leavingTheFeedReleasesBothItsPlayers() throws Exception {
        MainActivity main = LeMe.startApp();
        main.findViewById(R.id.nav_videos).performClick();
        // The controller is kept so the feed can be driven through pause, stop and destroy below.
        ActivityController<LeMeActivity> opened = Robolectric.buildActivity(LeMeActivity.class, AppHost.started(LeMeActivity.class.getName())).setup();
        LeMeActivity feed = opened.get();
        // The feed holds two players, one for the visible video and one prepared for the next.
        AppHost.waitFor(() -> feed.currentPlayer != null && feed.nextPlayer != null);
        // Each player runs on its own playback thread, and the thread ends only when the player is
        // released.
        Thread playing = feed.currentPlayer.getPlaybackLooper().getThread();
        Thread next = feed.nextPlayer.getPlaybackLooper().getThread();

        opened.pause().stop().destroy();
        // Waits up to five seconds for each thread to end before checking.
        playing.join(5000);
        next.join(5000);
        assertFalse(playing.isAlive());
        assertFalse(next.isAlive());
    }

    @Test
    public void likePosterAndJoinAskALoggedOutUserToLogIn() {
        LeMeActivity feed = LeMe.openFeed(LeMe.startApp());

        LeMe.row(feed, 0).likeButton.performClick();
        assertNotNull(AppHost.started(ActivityUserLogin.class.getName()));
        LeMe.row(feed, 0).userImage.performClick();
        assertNotNull(AppHost.started(ActivityUserLogin.class.getName()));
        LeMe.row(feed, 0).joinButton.performClick();
        assertNotNull(AppHost.started(ActivityUserLogin.class.getName()));
        // The likes array still holds just its one starting entry, so the guest's tap added
        // nothing.
        assertEquals(1, BackendServer.state().getAsJsonArray("likes").size());
        // No profile or other panel was opened over the feed.
        assertNull(feed.getSupportFragmentManager().findFragmentById(R.id.LeMeFragment));
    }

    @Test
    public void likeIsStoredOnTheServerAndUnlikeTakesItBack() {
        MainActivity main = LeMe.startAs("cara@example.com", "secret3");
        LeMeActivity feed = LeMe.openFeed(main);

        LeMe.row(feed, 0).likeButton.performClick();
        // The count on the like button changes only after the server has answered.
        AppHost.waitFor(() -> LeMe.row(feed, 0).likeButton.getText().toString().equals("1"));
        assertTrue(BackendServer.state().getAsJsonArray("likes").toString().contains("{\"Email\":\"cara@example.com\",\"VideoId\":\"4\"}"));

        LeMe.row(feed, 0).likeButton.performClick();
        AppHost.waitFor(() -> LeMe.row(feed, 0).likeButton.getText().toString().equals("0"));
        assertFalse(BackendServer.state().getAsJsonArray("likes").toString().contains("cara@example.com"));
    }

    @Test
    public void refusedLikeShowsTheServersMessage() {
        // The stored password no longer matches, so the server refuses the login.
        MainActivity main = LeMe.startAs("cara@example.com", "changed-elsewhere");
        LeMeActivity feed = LeMe.openFeed(main);

        LeMe.row(feed, 0).likeButton.performClick();
        // The server's refusal text is shown as a toast, and the count stays at 0.
        AppHost.waitFor(() -> "Login failed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", LeMe.row(feed, 0).likeButton.getText().toString());
    }

    @Test
    public void posterOpensTheirProfileOverTheFeed() {
        MainActivity main = LeMe.startAs("cara@example.com", "secret3");
        LeMeActivity feed = LeMe.openFeed(main);

        LeMe.row(feed, 0).userImage.performClick();
        AppHost.waitFor(() -> feed.getSupportFragmentManager().findFragmentById(R.id.LeMeFragment) instanceof ProfileFragment);
        ProfileFragment profile = (ProfileFragment) feed.getSupportFragmentManager().findFragmentById(R.id.LeMeFragment);
        // The profile opened is the one of the video's poster.
        assertEquals("bob@example.com", profile.userId);
        assertEquals("Bob Sample", profile.userNameText.getText().toString());

        // Back removes the overlay first instead of finishing the feed.
        feed.onBackPressed();
        AppHost.waitFor(() -> feed.getSupportFragmentManager().findFragmentById(R.id.LeMeFragment) == null);
        assertFalse(feed.isFinishing());
    }

    @Test
    public void deepLinkPinsTheLinkedVideoOnTopAndAnUnknownLinkCloses() throws Exception {
        LeMe.startApp();
        // Asks the stub API for a short link to video 2, which is then opened as a VIEW intent.
        String link = new Gson().fromJson(AppUtils.getApiService().getLinkLemeGet(MyApplication.getInstance().getApiKey(),
                7, 0, 1, "2", "Singing in the rain", "", 16, 16, "c").execute().body(), ShortLink.class).Link;

        LeMe.built(AppURL.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        // The feed started by the link is kept alive, starts a second feed itself and finishes;
        // that second feed shows the pinned video.
        LeMeActivity byLink = LeMe.built(LeMeActivity.class, AppHost.started(LeMeActivity.class.getName()));
        assertTrue(byLink.keepAlive);
        LeMeActivity pinned = LeMe.built(LeMeActivity.class, AppHost.started(LeMeActivity.class.getName()));
        assertTrue(byLink.isFinishing());
        AppHost.waitFor(() -> LeMe.row(pinned, 0) != null);
        assertEquals("Singing in the rain", LeMe.row(pinned, 0).description.getText().toString());
        assertEquals(6, pinned.adapter.getItemCount()); // the pinned video on top, four, and the ad page
        assertEquals("https://api.media.example/leme/video/2.mp4", playing(pinned.currentPlayer));
        // the end of the list asks for the next page: there is none, and the pinned video is not added again
        pinned.recyclerView.scrollBy(0, pinned.recyclerView.getHeight() * 6);
        assertTrue(pinned.adapter.loading);
        AppHost.waitFor(() -> !pinned.adapter.loading);
        // The count is unchanged at 6, so the pinned video was not appended a second time.
        assertEquals(6, pinned.adapter.getItemCount());

        LeMe.built(AppURL.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.videohub.example/s/nosuchkey")));
        LeMeActivity nowhere = LeMe.built(LeMeActivity.class, AppHost.started(LeMeActivity.class.getName()));
        // A short link with an unknown key gives a feed that closes itself without loading any
        // rows.
        AppHost.waitFor(nowhere::isFinishing);
        assertEquals(0, nowhere.adapter.getItemCount());
    }

    static String playing(SimpleExoPlayer player) {
        return player.getCurrentMediaItem().playbackProperties.uri.toString();
    }

    static long hits(String id) {
        // Linear search of the stub server's videos by id. An unknown id fails the test with an
        // AssertionError.
        for (JsonElement v : BackendServer.state().getAsJsonArray("videos")) {
            JsonObject o = v.getAsJsonObject();
            if (o.get("Id").getAsString().equals(id)) return o.get("HitCount").getAsLong();
        }
        throw new AssertionError("no video " + id);
    }
}
