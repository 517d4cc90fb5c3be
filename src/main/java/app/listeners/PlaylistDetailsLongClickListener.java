/*
 * Long-click listener that returns true and does nothing else, so every long click on its view is
 * consumed and ignored.
 */
package app.listeners;

import android.view.View;

import com.app.limelightmediaapp.activities.ActivityPlaylistDetails;

public class PlaylistDetailsLongClickListener implements View.OnLongClickListener {
    public PlaylistDetailsLongClickListener(ActivityPlaylistDetails activity) {

    }

    @Override
    public boolean onLongClick(View v) {
       return true;
    }
}
