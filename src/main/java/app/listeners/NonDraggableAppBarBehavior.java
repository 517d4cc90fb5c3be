package app.listeners;

import com.app.limelightmediaapp.activities.ActivityUserLogin;
import com.google.android.material.appbar.AppBarLayout;

/**
 * App bar drag callback that stops the login screen's app bar from being dragged by touch.
 */
public class NonDraggableAppBarBehavior extends AppBarLayout.Behavior.DragCallback {

    /**
     * Constructor, default.
     *
     * @param activity the login activity
     */
    public NonDraggableAppBarBehavior(final ActivityUserLogin activity) {
        super();
    }

    /**
     * Prevents the user dragging the app bar.
     *
     * @param appBarLayout the app bar layout
     * @return boolean
     */
    @Override public boolean canDrag(final AppBarLayout appBarLayout) {
        // Always false, so a drag gesture never moves the app bar.
        return false;
    }
}
