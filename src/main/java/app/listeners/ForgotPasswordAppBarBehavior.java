package app.listeners;

import com.app.limelightmediaapp.activities.ActivityForgotPassword;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Behavior whose a() callback always returns false.
 */
public class ForgotPasswordAppBarBehavior extends AppBarLayout.Behavior.DragCallback {

    public ForgotPasswordAppBarBehavior(ActivityForgotPassword activity) {

    }

    @Override
    public boolean canDrag(AppBarLayout appBarLayout) {
        return false;
    }
}
