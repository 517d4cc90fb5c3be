package app.listeners;

import android.content.Intent;

import com.app.limelightmediaapp.activities.ActivityBuyCredit;
import com.app.limelightmediaapp.activities.ActivityPlaylistDetails;

/**
 * The purchase button's delayed task: opens the buy credit screen and marks the playlist screen to
 * reload when the user returns.
 */
public final class PlaylistDetailsDelayedTask implements Runnable {
    public final ActivityPlaylistDetails activity;

    public PlaylistDetailsDelayedTask(ActivityPlaylistDetails activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The flag is set before the new screen starts, so it is already true when the playlist
        // screen comes back.
        this.activity.needsReload = true;
        this.activity.startActivity(new Intent(this.activity, ActivityBuyCredit.class));
    }
}
