/*
 * Robolectric tests cover the full-screen watch screen reached from a poster's videos tab:
 * playback, likes, comments, sharing and the jump to the poster's profile. open reuses
 * LeMeProfileTest's helpers to open the feed's first poster and tap a tile. It builds
 * FragmentWatchVideos from the intent that tap started, then waits for the player and the playing
 * row. row reads the holder at playingPosition, so checks through it follow whichever video is
 * current after a swipe. Results are checked both on screen and in the backend's likes, comments
 * and links stores.
 */
package com.app.limelightmediaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.app.limelightmediaapp.activities.ActivityUserLogin;
import com.app.limelightmediaapp.activities.MainActivity;
import com.app.limelightmediaapp.activities.MyApplication;
import com.app.limelightmediaapp.fragment.FragmentWatchVideos;
import com.app.limelightmediaapp.models.LeMeVideoCollection;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import app.content.CommentsFragment;
import app.content.ProfileFragment;
import app.content.UserVideosFragment;
import app.ui.home.WatchVideoAdapter;
import app.util.AppUtils;
import stubs.backend.BackendServer;

/**
 * J34: a contestant's videos full screen, as a tap in their profile's videos tab opens them: the
 * player, like, comments, share and the poster.
 */
@RunWith(RobolectricTestRunner.class)
public class LeMeWatchTest {

    @Test
    public void tappedVideoPlaysFullScreenAndALikeCounts() {
        // Position 1 in the poster's list is video 2.
        FragmentWatchVideos watch = open(LeMe.startAs("cara@example.com", "secret3"), 1);

        // playingPosition starts at the intent's position, so the second item plays.
        assertEquals(1, watch.playingPosition);
        assertEquals("https://api.media.example/leme/video/2.mp4", LeMeFeedTest.playing(watch.player));
        assertEquals("Bob Sample", row(watch).userName.getText().toString());
        assertEquals("Singing in the rain", row(watch).userDescription.getText().toString());

        row(watch).likeButton.performClick();
        // The like button's text is its count; the call is asynchronous, so the test waits for it.
        AppHost.waitFor(() -> row(watch).likeButton.getText().toString().equals("1"));
        // The like record pairs the viewer with video 2.
        assertTrue(BackendServer.state().get("likes").toString().contains("{\"Email\":\"cara@example.com\",\"VideoId\":\"2\"}"));

        // swiping back plays the first of the list
        watch.recyclerView.scrollBy(0, -watch.recyclerView.getHeight());
        // A scroll of one full height moves to the previous item; the player switches
        // asynchronously.
        AppHost.waitFor(() -> watch.playingPosition == 0);
        assertEquals("https://api.media.example/leme/video/4.mp4", LeMeFeedTest.playing(watch.player));
        // Still two items: the screen holds only the list it was started with.
        assertEquals(2, watch.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void aLikeAnsweredAfterASwipeCountsOnTheLikedVideoOnly() {
        FragmentWatchVideos watch = open(LeMe.startAs("cara@example.com", "secret3"), 1);

        row(watch).likeButton.performClick();
        // swiped back before the answer is in
        watch.recyclerView.scrollBy(0, -watch.recyclerView.getHeight());
        // The swipe updates playingPosition at once, before the like's answer arrives.
        assertEquals(0, watch.playingPosition);
        // The late answer updates the model at index 1, the liked item, not the one now playing.
        AppHost.waitFor(() -> watch.adapter.videos.get(1).getLikeCount() == 1);
        // row now reads position 0, whose count must stay 0.
        assertEquals("0", row(watch).likeButton.getText().toString());

        // Swiping forward rebinds item 1, which shows the count taken from its updated model.
        watch.recyclerView.scrollBy(0, watch.recyclerView.getHeight());
        AppHost.waitFor(() -> watch.playingPosition == 1);
        assertEquals("1", row(watch).likeButton.getText().toString());
    }

    @Test
    public void commentsGoFromTheSendBoxAndShowInTheCommentsSheet() {
        FragmentWatchVideos watch = open(LeMe.startAs("cara@example.com", "secret3"), 1);

        watch.commentEdit.setText("Beautiful voice");
        watch.sendButton.performClick();
        // The send button hides while sending and comes back when the call ends; its return is the
        // cue to read the store.
        AppHost.waitFor(() -> watch.sendButton.getVisibility() == View.VISIBLE);
        // The comment record carries the video id, the viewer and the text.
        assertTrue(BackendServer.state().get("comments").toString()
                .contains("\"VideoId\":\"2\",\"UserId\":\"cara@example.com\",\"Comment\":\"Beautiful voice\""));

        row(watch).commentButton.performClick();
        // The comments sheet replaces the content of the watch screen's own container.
        AppHost.waitFor(() -> watch.getSupportFragmentManager().findFragmentById(R.id.FragmentWatchVideos) instanceof CommentsFragment);
        CommentsFragment comments = (CommentsFragment) watch.getSupportFragmentManager().findFragmentById(R.id.FragmentWatchVideos);
        AppHost.waitFor(() -> comments.commentAdapter.getItemCount() == 1);
        // The label is the count followed by a fixed word, so one comment reads "1 comments".
        assertEquals("1 comments", comments.commentCount.getText().toString());
    }

    @Test
    public void aCommentSentWithoutTheServerGivesTheSendButtonBack() {
        FragmentWatchVideos watch = open(LeMe.startAs("cara@example.com", "secret3"), 1);

        watch.commentEdit.setText("Beautiful voice");
        // The send inside the block must still end with the button shown, and the progress hidden
        // as checked after.
        Ui.offline(() -> {
            watch.sendButton.performClick();
            AppHost.waitFor(() -> watch.sendButton.getVisibility() == View.VISIBLE);
        });
        assertEquals(View.GONE, watch.sendProgress.getVisibility());
    }

    @Test
    public void shareSendsTheVideosShortLinkAndThePosterOpensTheirProfile() {
        FragmentWatchVideos watch = open(LeMe.startAs("cara@example.com", "secret3"), 1);

        row(watch).shareButton.performClick();
        // the tapped listener is dropped: the share outlives collections before the thumbnail is in
        System.gc();
        System.gc();
        // The share goes out through a chooser whose inner intent carries the text.
        Intent chooser = AppHost.started(Intent.ACTION_CHOOSER);
        // The key of the backend's first link record is the short link's key, and that record must
        // belong to video 2.
        String key = BackendServer.state().getAsJsonArray("links").get(0).getAsJsonObject().get("Key").getAsString();
        assertEquals("2", BackendServer.state().getAsJsonArray("links").get(0).getAsJsonObject().get("VideoId").getAsString());
        // The shared text is the description, a fixed tag and a short link built from that key.
        assertEquals("Singing in the rain... Shared via Limelight Media\nhttps://api.videohub.example/s/" + key,
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // The poster's picture opens their profile in the watch container, keyed by the poster's
        // user id.
        row(watch).userImage.performClick();
        AppHost.waitFor(() -> watch.getSupportFragmentManager().findFragmentById(R.id.FragmentWatchVideos) instanceof ProfileFragment);
        ProfileFragment profile = (ProfileFragment) watch.getSupportFragmentManager().findFragmentById(R.id.FragmentWatchVideos);
        assertEquals("Bob Sample", profile.userNameText.getText().toString());
        assertEquals("bob@example.com", profile.userId);
    }

    @Test
    public void aGuestsLikeAsksForLoginAndTheirCommentIsNotSent() throws Exception {
        MainActivity main = LeMe.startApp();
        // a guest does not get to a profile in the app: the screen as a tap there opens it
        LeMeVideoCollection bobs = new Gson().fromJson(AppUtils.getApiService().getMyVideos(MyApplication.getInstance().getApiKey(),
                "1", 7, "bob@example.com", "", 10).execute().body(), LeMeVideoCollection.class);
        // Built directly, with the same extras a tile tap sends.
        FragmentWatchVideos watch = LeMe.built(FragmentWatchVideos.class, new Intent(main, FragmentWatchVideos.class)
                .putExtra("arraylist", new ArrayList<>(bobs.getLeMeVideos())).putExtra("position", 0));
        AppHost.waitFor(() -> watch.player != null && row(watch) != null);

        row(watch).likeButton.performClick();
        // A guest's like opens the login screen instead of being sent.
        assertNotNull(AppHost.started(ActivityUserLogin.class.getName()));
        watch.commentEdit.setText("Hello");
        watch.sendButton.performClick();
        // An always-true wait gives queued work a turn before the checks that nothing changed.
        AppHost.waitFor(() -> true);
        assertEquals(View.VISIBLE, watch.sendButton.getVisibility());
        assertEquals(View.GONE, watch.sendProgress.getVisibility());
        // The stores still hold only their seeded one like and two comments.
        assertEquals(1, BackendServer.state().getAsJsonArray("likes").size());
        assertEquals(2, BackendServer.state().getAsJsonArray("comments").size());
    }

    /** The feed's first poster (Bob), their videos tab, and a tap on one of their videos. */
    static FragmentWatchVideos open(MainActivity main, int position) {
        UserVideosFragment videos = LeMeProfileTest.videosOf(LeMeProfileTest.posterOf(LeMe.openFeed(main), 0));
        LeMeProfileTest.tile(videos, position).thumbnailImage.performClick();
        // Built from the intent the tap started, so the extras are what the tile sent.
        FragmentWatchVideos watch = LeMe.built(FragmentWatchVideos.class, AppHost.started(FragmentWatchVideos.class.getName()));
        // Both the player and the playing row must exist before callers use row.
        AppHost.waitFor(() -> watch.player != null && row(watch) != null);
        return watch;
    }

    static WatchVideoAdapter.WatchViewHolder row(FragmentWatchVideos watch) {
        // Null until the playing row is laid out, which is why open waits on it.
        return (WatchVideoAdapter.WatchViewHolder) watch.recyclerView.findViewHolderForAdapterPosition(watch.playingPosition);
    }
}
