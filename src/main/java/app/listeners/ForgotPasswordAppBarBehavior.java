package app.listeners;

import com.app.limelightmediaapp.activities.ActivityForgotPassword;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Drag callback whose canDrag always returns false, so the app bar cannot be dragged.
 */
public class ForgotPasswordAppBarBehavior extends AppBarLayout.Behavior.DragCallback {

    public ForgotPasswordAppBarBehavior(ActivityForgotPassword activity) {

    }

    @Override
    public boolean canDrag(AppBarLayout appBarLayout) {
        return false;
    }
}
