package app.listeners;

import android.content.Intent;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.activities.LeMeActivity;
import com.app.limelightmediaapp.activities.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Holds the main activity so navigation selections can be routed to it: the chosen item's page is
 * shown in the pager.
 */
public final class BottomNavListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    public final MainActivity activity;

    public BottomNavListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override public boolean onNavigationItemSelected(android.view.MenuItem item) {
        // The videos item opens the LeMe contest feed over the main screen; its page stays behind.
        if (item.getItemId() == R.id.nav_videos) {
            activity.startActivity(new Intent(activity, LeMeActivity.class));
            return false;
        }
        // The bottom items are in page order (MainPageChangeListener checks getItem(position)), so
        // the chosen item's index is the page to show.
        android.view.Menu menu = activity.bottomNavigation.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getItemId() == item.getItemId()) {
                activity.viewPager.setCurrentItem(i);
                return true;
            }
        }
        return false;
    }
}
