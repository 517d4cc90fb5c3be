/*
 * Click handler that asks the playlist details activity to play the next item through playNext; it
 * holds no state beyond the activity.
 */
package app.listeners;

import android.view.View;

import com.app.limelightmediaapp.activities.ActivityPlaylistDetails;

public class PlaylistNextClickListener implements View.OnClickListener {
    public final ActivityPlaylistDetails activity;

    public PlaylistNextClickListener(ActivityPlaylistDetails activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.playNext();
    }
}
