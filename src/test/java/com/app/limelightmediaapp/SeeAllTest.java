/*
 * Opens ActivityListHomeContent either by tapping a home row's title in MainActivity or directly
 * through grid, which builds a HomeScreen from JSON with Gson and passes it as key.EXTRA_OBJC. The
 * tests then check the grid's span count, its card texts and adapter cards, and follow taps to the
 * activity started with the tapped MediaContent. The position picks the section: position 1 has
 * more than ten cards and loads more on scroll, and position 2 has none. The failure cases check
 * the error layout, its message, the server's toast and the retry button.
 */
package com.app.limelightmediaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.app.limelightmediaapp.activities.ActivityListHomeContent;
import com.app.limelightmediaapp.activities.ActivityVideoDetails;
import com.app.limelightmediaapp.activities.MainActivity;
import com.app.limelightmediaapp.models.HomeScreen;
import com.app.limelightmediaapp.models.MediaContent;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.ui.home.HomeContentAdapter;

/**
 * J5: a home row's "see all", the paged grid of the row's cards.
 */
@RunWith(RobolectricTestRunner.class)
public class SeeAllTest {

    /** The grid of a Malayalam home screen (stubs/backend/data.json), opened as its row opens it. */
    private static ActivityListHomeContent grid(long position) {
        // Only Position varies between calls; Style 2 and LanguageId 3 stay fixed.
        HomeScreen screen = new Gson().fromJson("{\"DisplayText\":\"Vaarthakal\",\"LanguageId\":3,\"Position\":" + position + ",\"Style\":2}", HomeScreen.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityListHomeContent.class).putExtra("key.EXTRA_OBJC", screen);
        return Robolectric.buildActivity(ActivityListHomeContent.class, intent).setup().get();
    }

    @Test
    public void rowTitleOpensTheGridOfItsCards() {
        AppHost.start();
        Ui.provisioned("");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home list binds its rows after loading, so row 2 is awaited before its title is
        // tapped.
        AppHost.waitFor(() -> main.tab0Fragment != null && main.tab0Fragment.recyclerView.findViewHolderForAdapterPosition(2) != null);
        View musicRow = main.tab0Fragment.recyclerView.findViewHolderForAdapterPosition(2).itemView;

        musicRow.findViewById(R.id.title_text).performClick();
        ActivityListHomeContent grid = AppHost.follow(main, ActivityListHomeContent.class);
        // The music row has three cards.
        AppHost.waitFor(() -> grid.recyclerView.getChildCount() == 3);
        assertEquals("Music", grid.getSupportActionBar().getTitle());
        // This grid has 2 columns, while the grid opened directly at position 1 has 3.
        assertEquals(2, ((GridLayoutManager) grid.recyclerView.getLayoutManager()).getSpanCount());
        assertEquals(java.util.Arrays.asList("Film song medley", "Summer pop hit", "Morning raga"), Ui.texts(grid.recyclerView));

        grid.recyclerView.getChildAt(0).findViewById(R.id.item_image).performClick();
        // The start is queued after the tap is handled, so it is awaited before being read.
        AppHost.waitFor(() -> shadowOf(grid).peekNextStartedActivity() != null);
        Intent detail = shadowOf(grid).getNextStartedActivity();
        assertEquals(ActivityVideoDetails.class.getName(), detail.getComponent().getClassName());
        assertEquals("Film song medley", ((MediaContent) detail.getSerializableExtra("key.EXTRA_OBJC")).Title);

        // a card of the circular row (Channels) opens its screen too
        main.tab0Fragment.recyclerView.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.title_text).performClick();
        ActivityListHomeContent channels = AppHost.follow(main, ActivityListHomeContent.class);
        AppHost.waitFor(() -> channels.recyclerView.getChildCount() == 2);
        ((HomeContentAdapter.CircularViewHolder) channels.recyclerView.findViewHolderForAdapterPosition(0)).image.performClick();
        AppHost.waitFor(() -> shadowOf(channels).peekNextStartedActivity() != null);
        assertEquals("Evening bulletin", ((MediaContent) shadowOf(channels).getNextStartedActivity().getSerializableExtra("key.EXTRA_OBJC")).Title);
    }

    @Test
    public void scrollingToTheEndLoadsTheNextCards() {
        AppHost.start();
        Ui.provisioned("{\"langaugeId\":3}");
        ActivityListHomeContent grid = grid(1);
        // The first page holds ten cards.
        AppHost.waitFor(() -> grid.adapter.getItemCount() == 10);
        assertEquals(3, ((GridLayoutManager) grid.recyclerView.getLayoutManager()).getSpanCount());

        // Scrolling to the last card loads the next page: two more cards, with no null entry left
        // among them once loading ends.
        grid.recyclerView.scrollToPosition(9);
        AppHost.waitFor(() -> grid.adapter.getItemCount() == 12 && !grid.adapter.cards.contains(null));
        // The twelfth card, at index 11, has id "16".
        assertEquals("16", grid.adapter.cards.get(11).getId());
    }

    @Test
    public void sectionWithoutCardsShowsTheEmptyNotice() {
        AppHost.start();
        Ui.provisioned("{\"langaugeId\":3}");
        ActivityListHomeContent grid = grid(2);

        // An empty section shows the later-empty notice instead of the grid.
        AppHost.waitFor(() -> grid.findViewById(R.id.lyt_no_item_later).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, grid.recyclerView.getVisibility());
        assertTrue(Ui.texts(grid.getWindow().getDecorView()).contains("No favourites found"));
    }

    @Test
    public void failedLoadShowsTheErrorAndRetryLoads() {
        AppHost.start();
        Ui.provisioned("{\"langaugeId\":3}");
        ActivityListHomeContent[] grid = new ActivityListHomeContent[1];
        Ui.offline(() -> {
            grid[0] = grid(1);
            AppHost.waitFor(() -> grid[0].findViewById(R.id.lyt_failed_home).getVisibility() == View.VISIBLE);
        });
        assertTrue(Ui.texts(grid[0].getWindow().getDecorView()).contains("Could not reach the server. Please try again."));

        // Retry runs the load again, now online, and the error layout is hidden once the cards
        // arrive.
        grid[0].findViewById(R.id.failed_retry).performClick();
        AppHost.waitFor(() -> grid[0].adapter.getItemCount() >= 10);
        assertEquals(View.GONE, grid[0].findViewById(R.id.lyt_failed_home).getVisibility());
    }

    @Test
    public void refusedRequestShowsTheServersMessage() {
        AppHost.start();
        // An unknown key makes the server refuse the request, and its message is shown as a toast.
        Device.prefs().edit().putString("apiKey", "unknown-key").commit();
        ActivityListHomeContent grid = grid(1);

        AppHost.waitFor(() -> grid.findViewById(R.id.lyt_failed_home).getVisibility() == View.VISIBLE);
        assertEquals("Device not registered", ShadowToast.getTextOfLatestToast());
    }
}
