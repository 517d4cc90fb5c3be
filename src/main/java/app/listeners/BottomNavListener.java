package app.listeners;

import com.app.limelightmediaapp.activities.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Holds the main activity so navigation selections can be routed to it; no handling is given in
 * this class.
 */
public final class BottomNavListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    public final MainActivity activity;

    public BottomNavListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override public boolean onNavigationItemSelected(android.view.MenuItem item) { return true; }
}
