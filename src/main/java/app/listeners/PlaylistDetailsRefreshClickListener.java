/*
 * Click listener that forwards each click to the playlist details activity's refresh method; the
 * clicked view is not consulted.
 */
package app.listeners;

import android.view.View;

import com.app.limelightmediaapp.activities.ActivityPlaylistDetails;

public final class PlaylistDetailsRefreshClickListener implements View.OnClickListener {

    public final ActivityPlaylistDetails activity;

    public PlaylistDetailsRefreshClickListener(ActivityPlaylistDetails activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.refresh();
    }
}
