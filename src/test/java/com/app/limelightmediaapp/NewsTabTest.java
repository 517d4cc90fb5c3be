/*
 * Robolectric tests of the news page against the stub BackendServer, opened through
 * TabScreens.newsTab or by showing its tab. They read the adapter's items through titles() and its
 * loading and endReached flags. Rows and chips are clicked with TabScreens.clickRow, and the
 * started intent is checked. Premium mode is set by ticking the box on the language screen before
 * the main screen opens. A server reset shows how a refused load appears.
 */
package com.app.limelightmediaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.widget.TextView;

import com.app.limelightmediaapp.activities.ActivityLanguage;
import com.app.limelightmediaapp.activities.ActivityNewsDetail;
import com.app.limelightmediaapp.activities.ActivityVideoDetails;
import com.app.limelightmediaapp.activities.MainActivity;
import com.app.limelightmediaapp.models.MediaContent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.content.NewsFragment;
import stubs.backend.BackendServer;

/**
 * J6, the news tab: the list from the server, paged, filtered by the category chips, the premium
 * choice, pull to refresh, and the screens its items open.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTabTest {

    /**
     * A fresh app host per test keeps server and device state separate.
     */
    @Before
    public void start() {
        AppHost.start();
    }

    @Test
    public void newsTabListsPagesAndOpensAnArticle() throws Exception {
        MainActivity main = TabScreens.openMain();
        NewsFragment news = TabScreens.newsTab(main);
        // The first page's titles are already on screen when newsTab returns.
        assertTrue(Ui.texts(news.recyclerView).containsAll(Arrays.asList(
                "Satellite launch succeeds", "Startups raise record funds", "Tennis final tonight")));

        Ui.scrollToEnd(news.scrollView);
        // Scrolling to the end fetches the next page; 11 items with loading false and endReached
        // true mean that page was the last.
        AppHost.waitFor(() -> news.newsAdapter.getItemCount() == 11 && !news.newsAdapter.loading);
        assertTrue(news.newsAdapter.endReached);
        AppHost.waitFor(() -> Ui.texts(news.recyclerView).contains("Parliament passes the budget"));

        // Row 3 is content 1008, opened in the article screen.
        TabScreens.clickRow(news.recyclerView, 3, R.id.lyt_parent);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityNewsDetail.class.getName(), opened.getComponent().getClassName());
        assertEquals("1008", ((MediaContent) opened.getSerializableExtra("key.EXTRA_OBJC")).Id);
    }

    @Test
    public void categoryChipFiltersAndPullToRefreshShowsAllAgain() throws Exception {
        MainActivity main = TabScreens.openMain();
        NewsFragment news = TabScreens.newsTab(main);

        TabScreens.clickRow(news.menuRecyclerView, 2, R.id.lyt_parent);
        // Polls until the first item belongs to category 1000000002, since the previous list stays
        // until the filtered one arrives.
        AppHost.waitFor(() -> news.newsAdapter.getItemCount() > 0 && news.newsAdapter.items.get(0).Category == 1000000002L);
        assertEquals(Arrays.asList("Tennis final tonight", "Football league opens", "Cricket: India win the series"),
                titles(news));
        // A video item opens the video screen
        TabScreens.clickRow(news.recyclerView, 2, R.id.lyt_parent);
        assertEquals(ActivityVideoDetails.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        Ui.pullDown(news.swipeRefresh);
        // The refresh is done when the unfiltered list's first item, 1011, is back; the chip
        // selection is reset to 1000000000 at the same time.
        AppHost.waitFor(() -> news.newsAdapter.getItemCount() > 0 && news.newsAdapter.items.get(0).Id.equals("1011"));
        assertEquals(Arrays.asList("Satellite launch succeeds", "Startups raise record funds", "Tennis final tonight"),
                titles(news));
        assertEquals(1000000000L, news.menuAdapter.selectedId);
    }

    @Test
    public void premiumChoiceAsksThePremiumListsAndAnEmptyOneSaysSo() throws Exception {
        // Ticking premium before the main screen opens makes the news page ask for the premium
        // lists.
        ActivityLanguage language = Robolectric.buildActivity(ActivityLanguage.class).setup().get();
        language.findViewById(R.id.premiumCheckBox).performClick();

        MainActivity main = TabScreens.openMain();
        NewsFragment news = TabScreens.newsTab(main);
        assertEquals(Arrays.asList("Satellite launch succeeds", "Startups raise record funds", "Markets close higher"),
                titles(news));

        // Chip 4 narrows the premium list to one article.
        TabScreens.clickRow(news.menuRecyclerView, 4, R.id.lyt_parent);
        AppHost.waitFor(() -> news.newsAdapter.getItemCount() == 1);
        assertEquals(Arrays.asList("Satellite launch succeeds"), titles(news));

        TabScreens.clickRow(news.menuRecyclerView, 1, R.id.lyt_parent);
        // Chip 1 has no premium articles; waiting for the refresh spinner to stop ensures the
        // empty list is a finished answer.
        AppHost.waitFor(() -> news.newsAdapter.getItemCount() == 0 && !news.swipeRefresh.isRefreshing());
        assertTrue(news.rootView.findViewById(R.id.lyt_no_item_home).isShown());
        assertEquals(main.getString(R.string.msg_no_news), ((TextView) news.rootView.findViewById(R.id.no_item_message)).getText().toString());
    }

    @Test
    public void refusedLoadShowsTheFailedViewAndTheServersMessage() throws Exception {
        MainActivity main = TabScreens.openMain();
        // The server forgets the device: the list request is refused
        BackendServer.reset();
        // Showing the tab now makes the refused request the page's first load.
        TabScreens.showTab(main, R.id.nav_news);
        NewsFragment news = main.tab1Fragment;
        AppHost.waitFor(() -> news.rootView.findViewById(R.id.lyt_failed_home).isShown());
        assertEquals(main.getString(R.string.msg_no_network), ((TextView) news.rootView.findViewById(R.id.failed_message)).getText().toString());
        // The server's refusal message also appears as a toast.
        assertEquals("Device not registered", ShadowToast.getTextOfLatestToast());
        assertEquals(0, news.newsAdapter.getItemCount());
    }

    /**
     * Titles of the adapter's items, in list order.
     */
    private static List<String> titles(NewsFragment news) {
        List<String> titles = new ArrayList<>();
        for (MediaContent item : news.newsAdapter.items) {
            titles.add(item.Title);
        }
        return titles;
    }
}
