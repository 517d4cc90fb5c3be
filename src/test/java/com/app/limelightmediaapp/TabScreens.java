package com.app.limelightmediaapp;

import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import com.app.limelightmediaapp.activities.ActivitySplash;
import com.app.limelightmediaapp.activities.MainActivity;

import org.robolectric.Robolectric;

import app.content.NewsFragment;

/**
 * The app from its launcher to the main screen, a tab chosen on the bottom navigation, and a tap
 * on a list's row.
 */
final class TabScreens {

    private TabScreens() {
    }

    static MainActivity openMain() {
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        MainActivity main = AppHost.follow(splash, MainActivity.class);
        // A non-null viewPager plus an attached fragment marks the tabs as ready to be clicked.
        AppHost.waitFor(() -> main.viewPager != null && main.getSupportFragmentManager().getFragments().size() > 0);
        // A first run puts the language screen over the main screen (ProvisionCallback); the user
        // keeps English and comes back, so what the tests start next is what the main screen starts.
        shadowOf(main).getNextStartedActivity();
        return main;
    }

    static void showTab(MainActivity main, int navigationId) {
        main.findViewById(navigationId).performClick();
        // The condition holds at once. The call is here only so the work the click queued can run
        // before the caller goes on.
        AppHost.waitFor(() -> true);
    }

    /** The news tab, once its first page (three stories) is in. */
    static NewsFragment newsTab(MainActivity main) {
        showTab(main, R.id.nav_news);
        // The field is read after the tab is shown, since showing the tab is what makes the
        // fragment.
        NewsFragment news = main.tab1Fragment;
        // Three is the size of the first page of news the server sends.
        AppHost.waitFor(() -> news.newsAdapter.getItemCount() == 3);
        return news;
    }

    /** Taps the view of that id in the row at position. */
    static void clickRow(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the row
        // must be on screen or this throws.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        AppHost.waitFor(() -> true);
    }
}
