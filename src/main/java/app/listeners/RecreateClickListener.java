package app.listeners;

import android.content.DialogInterface;

import com.app.limelightmediaapp.activities.ActivitySetup;

/**
 * After the logout message, rebuilds the setup screen so it shows the logged-out state.
 */
public final class RecreateClickListener implements DialogInterface.OnClickListener {
    public final ActivitySetup activity;

    public RecreateClickListener(ActivitySetup activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The button pressed makes no difference, and recreate() rebuilds the whole screen through
        // its lifecycle.
        this.activity.recreate();
    }
}
