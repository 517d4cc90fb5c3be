package com.app.limelightmediaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.limelightmediaapp.activities.ActivityNewsDetail;
import com.app.limelightmediaapp.activities.ActivityVideoDetails;
import com.app.limelightmediaapp.activities.MainActivity;
import com.app.limelightmediaapp.models.MediaContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.content.HomeFragment;
import app.ui.home.HomeAdapter;

/**
 * J4: the home page's rows from the server's home screens, filled with their cards.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    private static HomeFragment home(String languageJson) {
        // The JSON argument is the language setting the feed is loaded for; these tests pass an
        // empty string, langaugeId 3 or langaugeId 4.
        Ui.provisioned(languageJson);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // tab0Fragment and its rootView exist only some time after setup returns, so both are
        // polled before use.
        AppHost.waitFor(() -> main.tab0Fragment != null && main.tab0Fragment.rootView != null);
        return main.tab0Fragment;
    }

    /** The card list of the row at position, once its cards are in. */
    private static RecyclerView cards(HomeFragment home, int position) {
        // A row has a view holder only after layout; the second wait is for that row's own cards,
        // which load separately.
        AppHost.waitFor(() -> home.recyclerView.findViewHolderForAdapterPosition(position) != null);
        View row = home.recyclerView.findViewHolderForAdapterPosition(position).itemView;
        RecyclerView cards = row.findViewById(R.id.item_recycler);
        AppHost.waitFor(() -> cards.getChildCount() > 0);
        return cards;
    }

    private static MediaContent opened(HomeFragment home, Class<?> screen) {
        // peek leaves the intent in place while waiting; getNextStartedActivity then takes it, so
        // the next check starts empty.
        AppHost.waitFor(() -> shadowOf(home.getActivity()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(home.getActivity()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return (MediaContent) intent.getSerializableExtra("key.EXTRA_OBJC");
    }

    @Test
    public void rowsShowInTheirStylesAndACardOpensItsVideo() {
        AppHost.start();
        HomeFragment home = home("");

        RecyclerView music = cards(home, 2);
        // Rows 1 and 3 are also waited on, so every row has its cards before the screen's texts
        // are collected.
        cards(home, 1);
        cards(home, 3);
        HomeAdapter.CarouselViewHolder carousel = (HomeAdapter.CarouselViewHolder) home.recyclerView.findViewHolderForAdapterPosition(0);
        // The carousel has three pages once its items have arrived.
        AppHost.waitFor(() -> carousel.carousel.getPageCount() == 3);
        List<String> texts = Ui.texts(home.rootView);
        for (String shown : new String[]{"Latest news", "Music", "Film song medley", "Channels", "Evening bulletin"}) {
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }
        // Four rows: the carousel plus three card rows.
        assertEquals(4, home.adapter.getItemCount());

        music.getChildAt(0).findViewById(R.id.item_image).performClick();
        MediaContent video = opened(home, ActivityVideoDetails.class);
        assertEquals("1017", video.Id);
        assertEquals("Film song medley", video.Title);
    }

    @Test
    public void newsAndCarouselCardsOpenTheirDetails() {
        AppHost.start();
        HomeFragment home = home("");

        // A news card opens the news details, while the carousel slide below opens the video
        // details.
        cards(home, 1).getChildAt(0).findViewById(R.id.item_image).performClick();
        assertEquals("Monsoon reaches the coast", opened(home, ActivityNewsDetail.class).Title);
        HomeAdapter.CarouselViewHolder carousel = (HomeAdapter.CarouselViewHolder) home.recyclerView.findViewHolderForAdapterPosition(0);
        // Slide views are made only after the carousel loads its pages, hence the wait before the
        // click.
        AppHost.waitFor(() -> carousel.carousel.findViewById(R.id.imageView) != null);
        carousel.carousel.findViewById(R.id.imageView).performClick();
        assertEquals("Stand-up night", opened(home, ActivityVideoDetails.class).Title);
    }

    @Test
    public void aRefusedCardRequestLeavesEachCardToTapAgain() {
        AppHost.start();
        HomeFragment home = home("");
        View news = cards(home, 1).getChildAt(0);
        View music = cards(home, 2).getChildAt(0);
        HomeAdapter.CarouselViewHolder carousel = (HomeAdapter.CarouselViewHolder) home.recyclerView.findViewHolderForAdapterPosition(0);
        AppHost.waitFor(() -> carousel.carousel.findViewById(R.id.imageView) != null);
        View slide = carousel.carousel.findViewById(R.id.imageView);

        // the server no longer knows the device, so it refuses each card's content request
        Device.prefs().edit().putString("apiKey", "unknown-key").commit();
        // Each pair is the view that gets tapped and the progress bar it shows while its request
        // is running.
        View[][] tapped = {{news.findViewById(R.id.item_image), news.findViewById(R.id.progress_bar)},
                {music.findViewById(R.id.item_image), music.findViewById(R.id.progress_bar)}, {slide, carousel.progressBar}};
        for (View[] card : tapped) {
            card[0].performClick();
            // The progress bar shows at once and hides after the refusal, and the card stays
            // clickable so it can be tapped again; the final check shows that no screen was
            // opened.
            assertEquals(View.VISIBLE, card[1].getVisibility());
            AppHost.waitFor(() -> card[1].getVisibility() == View.GONE);
            assertTrue(card[0].isClickable());
        }
        assertEquals(null, shadowOf(home.getActivity()).peekNextStartedActivity());
    }

    @Test
    public void pullingDownReloadsTheFeed() throws ReflectiveOperationException {
        AppHost.start();
        HomeFragment home = home("");
        cards(home, 1);

        // Pulling down clears the adapter at once (0 rows), and the rows come back to 4 when the
        // refresh ends.
        Ui.pullDown(home.refreshLayout);
        assertEquals(0, home.adapter.getItemCount());
        AppHost.waitFor(() -> !home.refreshLayout.isRefreshing());
        assertEquals(4, home.adapter.getItemCount());
        assertTrue(Ui.texts(cards(home, 2)).contains("Film song medley"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws ReflectiveOperationException {
        AppHost.start();
        // Language 3 gives more than a page: ten rows plus a null loading entry at index 10.
        HomeFragment home = home("{\"langaugeId\":3}");
        AppHost.waitFor(() -> home.adapter.getItemCount() == 11);
        assertEquals(null, home.adapter.items.get(10));

        // At the end of the scroll the next page takes the loading entry's place: the count stays
        // 11, and index 10 now holds Kalaa, the one row of that page.
        Ui.scrollToEnd(home.scrollView);
        AppHost.waitFor(() -> home.adapter.loaded);
        assertEquals(11, home.adapter.getItemCount());
        assertEquals("Kalaa", home.adapter.items.get(10).getDisplayText());
    }

    @Test
    public void noHomeScreensShowTheEmptyNotice() {
        AppHost.start();
        // Language 4 gives no home screens, so the empty notice replaces the row list.
        HomeFragment home = home("{\"langaugeId\":4}");

        AppHost.waitFor(() -> home.rootView.findViewById(R.id.lyt_no_item_home).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.recyclerView.getVisibility());
        assertTrue(Ui.texts(home.rootView).contains("Nothing to show yet"));
    }

    @Test
    public void failedLoadShowsTheErrorAndRetryLoads() {
        AppHost.start();
        // The fragment is held in an array so the lambda can assign it.
        HomeFragment[] home = new HomeFragment[1];
        // The first load fails while offline, and the failed layout is waited for inside the
        // block, so the retry below runs online.
        Ui.offline(() -> {
            home[0] = home("");
            AppHost.waitFor(() -> home[0].rootView.findViewById(R.id.lyt_failed_home).getVisibility() == View.VISIBLE);
        });
        assertTrue(Ui.texts(home[0].rootView).contains("Could not reach the server. Please try again."));
        // The refresh indicator must be stopped after a failure as well.
        assertFalse(home[0].refreshLayout.isRefreshing());

        // Retry alone brings back the four rows and hides the failed layout.
        home[0].rootView.findViewById(R.id.failed_retry).performClick();
        AppHost.waitFor(() -> home[0].adapter.getItemCount() == 4);
        assertEquals(View.GONE, home[0].rootView.findViewById(R.id.lyt_failed_home).getVisibility());
    }
}
