/*
 * Robolectric tests open a contestant's profile from the feed and check its counts, the follow
 * button and the videos tab, plus the signed-in user's own account tab. A tap on a row's picture
 * swaps a ProfileFragment into the feed's container. The static helpers posterOf, videosOf, tile
 * and ids wait for that fragment, its child videos fragment and its bound rows before anything is
 * read. Each test signs in through LeMe.startAs and checks the screen against the stub backend's
 * seeded data, and checks follows in BackendServer.state() too. LeMeWatchTest reuses posterOf,
 * videosOf and tile, so their waits must keep their order.
 */
package com.app.limelightmediaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.app.limelightmediaapp.activities.LeMeActivity;
import com.app.limelightmediaapp.activities.MainActivity;
import com.app.limelightmediaapp.fragment.FragmentWatchVideos;
import com.app.limelightmediaapp.models.LeMeVideo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.content.ProfileFragment;
import app.content.UserVideosFragment;
import app.ui.home.UserVideosAdapter;
import stubs.backend.BackendServer;

/**
 * J35 and J36: a contestant's profile as the poster's picture in the feed opens it (counts, follow,
 * their videos tab) and one's own videos on the account tab.
 */
@RunWith(RobolectricTestRunner.class)
public class LeMeProfileTest {

    @Test
    public void postersProfileShowsTheirCountsAndFollowsThem() {
        MainActivity main = LeMe.startAs("cara@example.com", "secret3");
        // Row 0's poster is a different user from the one signed in, so the follow button is
        // offered.
        ProfileFragment profile = posterOf(LeMe.openFeed(main), 0);

        assertEquals("Bob Sample", profile.userNameText.getText().toString());
        assertEquals(View.VISIBLE, profile.contestantLayout.getVisibility());
        // Counts are text views, so they compare as strings against the seeded numbers for this
        // poster.
        assertEquals("0", profile.contestantFollowersCountText.getText().toString());
        assertEquals("1", profile.contestantFollowingCountText.getText().toString());
        assertEquals("0", profile.bonusCountText.getText().toString());
        assertEquals(View.VISIBLE, profile.followButton.getVisibility());
        assertEquals("Follow", profile.followButton.getText().toString());

        profile.followButton.performClick();
        // The follow call is asynchronous; waiting for the label to flip means the backend has
        // answered before its state is read.
        AppHost.waitFor(() -> profile.followButton.getText().toString().equals("Unfollow"));
        // The follows store serialises as JSON, and the exact object proves the record pairs the
        // viewer as Email with the poster as Target.
        assertTrue(BackendServer.state().get("follows").toString().contains("{\"Email\":\"cara@example.com\",\"Target\":\"bob@example.com\"}"));
        profile.followButton.performClick();
        AppHost.waitFor(() -> profile.followButton.getText().toString().equals("Follow"));
        // After the second click the viewer appears nowhere in follows, so unfollow removes the
        // record instead of marking it.
        assertFalse(BackendServer.state().get("follows").toString().contains("cara@example.com"));
    }

    @Test
    public void ownPictureOpensOnesProfileWithoutAFollowButton() {
        // Signing in as the feed's first poster makes the opened profile one's own.
        MainActivity main = LeMe.startAs("bob@example.com", "secret2");
        ProfileFragment profile = posterOf(LeMe.openFeed(main), 0);

        assertEquals("Bob Sample", profile.userNameText.getText().toString());
        assertEquals(View.GONE, profile.followButton.getVisibility());
    }

    @Test
    public void videosTabListsThePostersVideosAndOpensThemFullScreen() {
        MainActivity main = LeMe.startAs("cara@example.com", "secret3");
        LeMeActivity feed = LeMe.openFeed(main);
        // Video 4's hit must be counted before the profile loads, or its tile's hit count would
        // race the feed's playback.
        AppHost.waitFor(() -> LeMeFeedTest.hits("4") == 1);
        UserVideosFragment videos = videosOf(posterOf(feed, 0));

        // The poster's videos come back in the backend's order, 4 before 2.
        assertEquals(List.of("4", "2"), ids(videos.videos));
        assertEquals("1", tile(videos, 0).hitCountText.getText().toString());
        assertEquals("0", tile(videos, 1).hitCountText.getText().toString());
        // Another user's videos show no delete button.
        assertEquals(View.GONE, tile(videos, 0).deleteButton.getVisibility());

        // A thumbnail tap starts the watch screen with the whole list and the tapped index, so it
        // can swipe across every video.
        tile(videos, 1).thumbnailImage.performClick();
        Intent watch = AppHost.started(FragmentWatchVideos.class.getName());
        // The cast is needed because getSerializableExtra returns a Serializable.
        assertEquals(List.of("4", "2"), ids((ArrayList<LeMeVideo>) watch.getSerializableExtra("arraylist")));
        // The default of -1 makes a missing extra fail instead of passing as 0.
        assertEquals(1, watch.getIntExtra("position", -1));
    }

    @Test
    public void accountTabShowsOnesOwnVideosPrivateOnesToo() {
        MainActivity main = LeMe.startAs("ann@example.com", "secret1");
        main.findViewById(R.id.nav_profile).performClick();
        // The account fragment's views exist only once it is set and resumed.
        AppHost.waitFor(() -> main.tab2Fragment != null && main.tab2Fragment.isResumed());
        ProfileFragment account = main.tab2Fragment;

        // After the toggle the label offers to hide the videos, and the contestant section is
        // visible.
        account.showHideVideoButton.performClick();
        assertEquals("Hide videos", account.showHideVideoButton.getText().toString());
        assertEquals(View.VISIBLE, account.contestantLayout.getVisibility());
        UserVideosFragment videos = videosOf(account);
        // One's own tab lists every video of the user, private ones included: 5, 3 and 1.
        assertEquals(List.of("5", "3", "1"), ids(videos.videos));
    }

    /**
     * Opens the profile of the poster at a feed row and returns it only once it is loaded. The
     * method waits for a ProfileFragment in the LeMeFragment container and then for its contestant
     * to be set. The counts and the follow button are filled from that contestant, so returning
     * earlier would read empty views.
     */
    static ProfileFragment posterOf(LeMeActivity feed, int position) {
        LeMe.row(feed, position).userImage.performClick();
        AppHost.waitFor(() -> feed.getSupportFragmentManager().findFragmentById(R.id.LeMeFragment) instanceof ProfileFragment);
        ProfileFragment profile = (ProfileFragment) feed.getSupportFragmentManager().findFragmentById(R.id.LeMeFragment);
        AppHost.waitFor(() -> profile.contestant != null);
        return profile;
    }

    /**
     * Takes the profile's first child fragment as its videos tab. It returns once the list is
     * non-empty and the last row's holder is bound, so tile can reach every position; a profile
     * with no videos never meets the wait.
     */
    static UserVideosFragment videosOf(ProfileFragment profile) {
        AppHost.waitFor(() -> !profile.getChildFragmentManager().getFragments().isEmpty());
        UserVideosFragment videos = (UserVideosFragment) profile.getChildFragmentManager().getFragments().get(0);
        // The check is on the last row because findViewHolderForAdapterPosition gives null for
        // rows that are not laid out.
        AppHost.waitFor(() -> !videos.videos.isEmpty() && tile(videos, videos.videos.size() - 1) != null);
        return videos;
    }

    static UserVideosAdapter.VideoViewHolder tile(UserVideosFragment videos, int position) {
        // Null while the row is not laid out.
        return (UserVideosAdapter.VideoViewHolder) videos.recyclerView.findViewHolderForAdapterPosition(position);
    }

    /**
     * Keeps the list order, so comparing to List.of checks both which videos appear and their
     * order.
     */
    static List<String> ids(List<LeMeVideo> videos) {
        List<String> ids = new ArrayList<>();
        for (LeMeVideo v : videos) ids.add(v.getId());
        return ids;
    }
}
