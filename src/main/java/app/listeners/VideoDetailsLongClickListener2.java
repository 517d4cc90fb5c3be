package app.listeners;

import android.view.View;

import com.app.limelightmediaapp.activities.ActivityVideoDetails;

/**
 * Consumes every long click so no default long-press behaviour runs.
 */
public class VideoDetailsLongClickListener2 implements View.OnLongClickListener {
    public VideoDetailsLongClickListener2(ActivityVideoDetails activity) {

    }

    @Override
    public boolean onLongClick(View v) {
       return true;
    }
}
