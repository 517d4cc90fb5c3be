/*
 * Long-click handler for the video details screen that swallows every long press.
 */
package app.listeners;

import android.view.View;

import com.app.limelightmediaapp.activities.ActivityVideoDetails;

public class ConsumeLongClickListener implements View.OnLongClickListener {
    public ConsumeLongClickListener(ActivityVideoDetails details) {
    }

    @Override
    public boolean onLongClick(View view) {
        // Returning true reports the long click as handled, so the view does no further long-press
        // work.
        return true;
    }
}
