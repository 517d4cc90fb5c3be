package com.app.limelightmediaapp;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.limelightmediaapp.activities.ActivitySplash;
import com.app.limelightmediaapp.activities.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The app from its launcher to the main screen, a tab chosen on the bottom navigation, and the
 * texts a screen shows.
 */
final class TabScreens {

    private TabScreens() {
    }

    static MainActivity openMain() {
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        MainActivity main = AppHost.follow(splash, MainActivity.class);
        AppHost.waitFor(() -> main.viewPager != null && main.getSupportFragmentManager().getFragments().size() > 0);
        // A first run puts the language screen over the main screen (MainLoginCallback); the user
        // keeps English and comes back, so what the tests start next is what the main screen starts.
        shadowOf(main).getNextStartedActivity();
        return main;
    }

    static void showTab(MainActivity main, int navigationId) {
        main.findViewById(navigationId).performClick();
        AppHost.waitFor(() -> true);
    }

    /** Scrolls to the end, and tells the scroll listeners as the next frame would. */
    static void scrollToEnd(NestedScrollView scroll) {
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        ReflectionHelpers.callInstanceMethod(scroll.getViewTreeObserver(), "dispatchOnScrollChanged");
        AppHost.waitFor(() -> true);
    }

    /** Taps the view of that id in the row at position. */
    static void clickRow(RecyclerView list, int position, int id) {
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        AppHost.waitFor(() -> true);
    }

    /** Ends a pull on the list, as the layout tells its listener. */
    static void pullToRefresh(SwipeRefreshLayout layout) {
        SwipeRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(layout, "mListener");
        layout.setRefreshing(true);
        listener.onRefresh();
        AppHost.waitFor(() -> true);
    }

    /** The texts of the visible text views under view, in screen order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
