/*
 * AppBarLayout drag callback that rejects every drag, so the app bar moves only with the scrolling
 * content and never by being touched directly.
 */
package app.listeners;

import com.app.limelightmediaapp.activities.ActivityUserRegister;
import com.google.android.material.appbar.AppBarLayout;

public class NoDragBehavior extends AppBarLayout.Behavior.DragCallback {
    public NoDragBehavior(ActivityUserRegister activity) {
        super();
    }

    @Override
    public boolean canDrag(AppBarLayout appBarLayout) {
        return false;
    }
}
