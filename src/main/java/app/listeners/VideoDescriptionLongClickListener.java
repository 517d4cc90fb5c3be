package app.listeners;

import android.view.View;

/**
 * Swallows long clicks on the video details description, so no text selection or context menu
 * starts.
 */
public class VideoDescriptionLongClickListener implements View.OnLongClickListener {

    public VideoDescriptionLongClickListener(VideoDetailsActivity activity) {
    }

    @Override
    public boolean onLongClick(View view) {
        // True consumes the event, so the view's own long-click handling never runs.
        return true;
    }
}
