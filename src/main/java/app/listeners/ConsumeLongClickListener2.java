package app.listeners;

import android.view.View;

/**
 * Swallows long clicks on the video details description, so no text selection or context menu
 * starts.
 */
public class ConsumeLongClickListener2 implements View.OnLongClickListener {

    public ConsumeLongClickListener2(VideoDetailsActivity activity) {
    }

    @Override
    public boolean onLongClick(View view) {
        return true;
    }
}
