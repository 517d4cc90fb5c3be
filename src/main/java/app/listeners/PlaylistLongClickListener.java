/*
 * Long-click listener that consumes every long click on its view by returning true and does
 * nothing else; the activity passed in is not kept.
 */
package app.listeners;

import android.view.View;

import com.app.limelightmediaapp.activities.ActivityPlaylistDetails;

public class PlaylistLongClickListener implements View.OnLongClickListener {

    public PlaylistLongClickListener(ActivityPlaylistDetails activity) {
    }

    @Override
    
    public boolean onLongClick(View view) {

        return true;
    }

}
