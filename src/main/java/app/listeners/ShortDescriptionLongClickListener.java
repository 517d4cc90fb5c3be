/*
 * Long-click listener that returns true and does nothing else, so long clicks on its view are
 * consumed.
 */
package app.listeners;

import android.view.View;

import com.app.limelightmediaapp.activities.ActivityVideoDetails;

public class ShortDescriptionLongClickListener implements View.OnLongClickListener {
    public ShortDescriptionLongClickListener(ActivityVideoDetails activity) {

    }

    @Override
    public boolean onLongClick(View v) {
       return true;
    }
}
