/*
 * Robolectric tests of the music page (tab3Fragment) against the stub BackendServer. The page
 * stays empty until its tab is first shown, then fills its adapter with a Recommended section, a
 * Latest section and a playlist strip. Tests drive it through TabScreens, category chips in
 * menuRecyclerView, pull to refresh and scrolling, and read the adapter's contents through
 * titles(). The chip race test steps the main looper one task at a time so that a second chip is
 * clicked while the first chip's request is still in flight. settle() waits one real second so
 * late answers arrive before the final assertions.
 */
package com.app.limelightmediaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.limelightmediaapp.activities.ActivityLanguage;
import com.app.limelightmediaapp.activities.ActivityPlaylistDetails;
import com.app.limelightmediaapp.activities.ActivityVideoDetails;
import com.app.limelightmediaapp.activities.MainActivity;
import com.app.limelightmediaapp.models.MediaContent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.content.MusicFragment;
import app.ui.home.PlaylistAdapter;
import stubs.backend.BackendServer;

/**
 * J7, the music tab: the media list, the recommendations and the playlist strip, loaded on the
 * page's first show, paged.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicTabTest {

    /**
     * The five song titles the stub server returns; a full list repeats them once under
     * Recommended and once under Latest.
     */
    private static final List<String> SONGS = Arrays.asList(
            "Dance anthem", "Violin sonata", "Film song medley", "Summer pop hit", "Morning raga");

    /**
     * Every test starts a fresh app host, so server and device state from one test cannot leak
     * into the next.
     */
    @Before
    public void start() {
        AppHost.start();
    }

    @Test
    public void musicTabLoadsListsAndPlaylistsOnFirstShow() throws Exception {
        MainActivity main = TabScreens.openMain();
        MusicFragment music = main.tab3Fragment;
        // Before the Music tab is shown the adapter holds nothing, so the load happens only on the
        // page's first show.
        assertEquals(0, music.adapter.getItemCount());

        TabScreens.showTab(main, R.id.nav_music);
        // 12 contents = 2 section headers + 5 songs in each of the 2 sections; the 2 playlists are
        // kept in the separate playlistItems list.
        AppHost.waitFor(() -> music.adapter.playlistItems.size() == 2 && music.adapter.contents.size() == 12);
        List<String> expected = new ArrayList<>();
        expected.add("Recommended");
        expected.addAll(SONGS);
        expected.add("Latest");
        expected.addAll(SONGS);
        // Headers are items in contents next to the songs, so the order is header, songs, header,
        // songs.
        assertEquals(expected, titles(music));
        AppHost.waitFor(() -> Ui.texts(music.recyclerView).containsAll(
                Arrays.asList("Classical playlist", "Pop playlist", "Recommended", "Latest", "Violin sonata", "Morning raga")));

        // The end of the list asks for the next page: there is none
        Ui.scrollToEnd(music.scrollView);
        // loaded turns true once the page request has answered; the unchanged list then shows that
        // the next page was empty.
        AppHost.waitFor(() -> music.adapter.loaded);
        assertEquals(expected, titles(music));

        // Adapter position 0 holds the playlist strip, as the lookup below shows, so recycler row
        // positions need not equal contents indexes.
        TabScreens.clickRow(music.recyclerView, 3, R.id.lyt_parent);
        Intent song = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityVideoDetails.class.getName(), song.getComponent().getClassName());
        // The song screen receives the MediaContent itself as a Serializable under key.EXTRA_OBJC.
        assertEquals("1018", ((MediaContent) song.getSerializableExtra("key.EXTRA_OBJC")).Id);

        // The strip's end asks for more playlists: there are none
        RecyclerView strip = music.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recyclerPlayListView);
        // Scrolling the horizontal strip reaches its end, which asks for more playlists;
        // isLoadDisabled marks that none came and further loads stop.
        strip.scrollBy(200, 0);
        AppHost.waitFor(() -> ((PlaylistAdapter) strip.getAdapter()).isLoadDisabled);
        assertEquals(2, strip.getAdapter().getItemCount());
        // Strip position 1 is the second playlist, checked by its title below.
        TabScreens.clickRow(strip, 1, R.id.lyt_parent);
        Intent playlist = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityPlaylistDetails.class.getName(), playlist.getComponent().getClassName());
        assertEquals("Pop playlist", ((MediaContent) playlist.getSerializableExtra("key.EXTRA_OBJC")).Title);
    }

    @Test
    public void categoryChipFiltersAndPullToRefreshShowsAllAgain() throws Exception {
        MainActivity main = TabScreens.openMain();
        TabScreens.showTab(main, R.id.nav_music);
        MusicFragment music = main.tab3Fragment;
        AppHost.waitFor(() -> music.adapter.playlistItems.size() == 2 && music.adapter.contents.size() == 12);

        // Chip 2 filters each section down to Violin sonata and Morning raga: 2 headers + 2 + 2 =
        // 6 items.
        TabScreens.clickRow(music.menuRecyclerView, 2, R.id.lyt_parent);
        AppHost.waitFor(() -> music.adapter.contents.size() == 6);
        assertEquals(Arrays.asList("Recommended", "Violin sonata", "Morning raga", "Latest", "Violin sonata", "Morning raga"),
                titles(music));
        // A filtered list carries no playlist strip.
        assertEquals(0, music.adapter.playlistItems.size());

        Ui.pullDown(music.refreshLayout);
        // Pull to refresh drops the filter, so both playlists and every song come back.
        AppHost.waitFor(() -> music.adapter.playlistItems.size() == 2 && titles(music).containsAll(SONGS));
        // The refresh also resets the chip selection, checked through menuAdapter.selectedId.
        assertEquals(2000000000L, music.menuAdapter.selectedId);
        AppHost.waitFor(() -> Ui.texts(music.recyclerView).containsAll(Arrays.asList("Pop playlist", "Latest", "Dance anthem")));
    }

    @Test
    public void anotherChipWhileTheFirstIsLoadingShowsOnlyItsOwnList() throws Exception {
        MainActivity main = TabScreens.openMain();
        TabScreens.showTab(main, R.id.nav_music);
        MusicFragment music = main.tab3Fragment;
        AppHost.waitFor(() -> music.adapter.playlistItems.size() == 2 && music.adapter.contents.size() == 12);
        // Lets the first load's remaining answers arrive so they cannot mix into the chip results
        // that follow.
        settle();

        // After the chip 1 click, the loop runs one main-looper task at a time until
        // recommendationCall changes, that is, until chip 1's request has gone out but is not
        // answered.
        chip(music, 1).performClick();
        // the chip's load goes out; its answers are not in yet
        Object before = music.recommendationCall;
        while (music.recommendationCall == before) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Chip 2 is clicked while chip 1 is still loading; once everything settles, only chip 2's
        // six items may remain.
        chip(music, 2).performClick();
        AppHost.waitFor(() -> music.adapter.contents.size() >= 6);
        settle();
        assertEquals(Arrays.asList("Recommended", "Violin sonata", "Morning raga", "Latest", "Violin sonata", "Morning raga"),
                titles(music));
    }

    @Test
    public void premiumChoiceAsksThePremiumListsAndAnEmptyOneSaysSo() throws Exception {
        // Ticking premium on the language screen before the main screen opens makes the music page
        // ask for the premium lists.
        ActivityLanguage language = Robolectric.buildActivity(ActivityLanguage.class).setup().get();
        language.findViewById(R.id.premiumCheckBox).performClick();

        MainActivity main = TabScreens.openMain();
        TabScreens.showTab(main, R.id.nav_music);
        MusicFragment music = main.tab3Fragment;
        // The premium lists hold only Violin sonata in each section: 2 headers + 1 + 1 = 4 items.
        AppHost.waitFor(() -> music.adapter.contents.size() == 4 && music.adapter.playlistItems.size() == 2);
        assertEquals(Arrays.asList("Recommended", "Violin sonata", "Latest", "Violin sonata"), titles(music));

        TabScreens.clickRow(music.menuRecyclerView, 1, R.id.lyt_parent);
        // Chip 1 in premium mode returns nothing; waiting on loaded as well ensures the empty list
        // is a finished answer and not a load in progress.
        AppHost.waitFor(() -> music.adapter.getItemCount() == 0 && music.adapter.loaded);
        assertTrue(music.rootView.findViewById(R.id.lyt_no_item_home).isShown());
        assertEquals(main.getString(R.string.msg_no_news), ((TextView) music.rootView.findViewById(R.id.no_item_message)).getText().toString());
    }

    @Test
    public void refusedLoadShowsTheFailedView() throws Exception {
        MainActivity main = TabScreens.openMain();
        // The server forgets the device: the music requests are refused
        BackendServer.reset();
        TabScreens.showTab(main, R.id.nav_music);
        MusicFragment music = main.tab3Fragment;
        // A refused request shows the failed view with msg_no_network and leaves the adapter
        // empty.
        AppHost.waitFor(() -> music.rootView.findViewById(R.id.lyt_failed_home).isShown());
        assertEquals(main.getString(R.string.msg_no_network), ((TextView) music.rootView.findViewById(R.id.failed_message)).getText().toString());
        assertEquals(0, music.adapter.getItemCount());
    }

    /** Lets the answers still coming in arrive. */
    private static void settle() {
        // Sets a deadline one second ahead; waitFor keeps polling until the wall clock passes it.
        long settled = System.currentTimeMillis() + 1000;
        AppHost.waitFor(() -> System.currentTimeMillis() > settled);
    }

    /**
     * Returns the clickable lyt_parent of the chip at that position; its view holder must already
     * be bound, or findViewHolderForAdapterPosition gives null.
     */
    private static View chip(MusicFragment music, int position) {
        return music.menuRecyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.lyt_parent);
    }

    /**
     * Titles of the adapter's contents in order; a null item yields a null title instead of
     * throwing.
     */
    static List<String> titles(MusicFragment music) {
        List<String> titles = new ArrayList<>();
        for (MediaContent item : music.adapter.contents) {
            titles.add(item == null ? null : item.Title);
        }
        return titles;
    }
}
