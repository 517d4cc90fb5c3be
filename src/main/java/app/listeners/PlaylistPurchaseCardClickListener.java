/*
 * Click listener that runs PlaylistDetailsResetTask 100 ms after the click, on a Handler bound to
 * the looper of the clicking thread.
 */
package app.listeners;

import android.os.Handler;
import android.view.View;

import com.app.limelightmediaapp.activities.ActivityPlaylistDetails;

public final class PlaylistPurchaseCardClickListener implements View.OnClickListener {

    public final ActivityPlaylistDetails activity;

    public PlaylistPurchaseCardClickListener(ActivityPlaylistDetails activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Handler handler = new Handler();
        handler.postDelayed(new PlaylistDetailsResetTask(activity), 100L);
    }
}
