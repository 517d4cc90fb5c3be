package app.listeners;

import android.view.View;

import com.app.limelightmediaapp.activities.ActivityNewsDetail;

/**
 * Long-click listener that swallows long presses on the news detail view.
 */
public class NewsDescriptionLongClickListener implements View.OnLongClickListener {

    /**
     * Constructor, default.
     *
     * @param activity the news detail activity
     */
    public NewsDescriptionLongClickListener(final ActivityNewsDetail activity) {
        // The activity argument is not stored. The listener acts the same on every view it is set
        // on.
        super();
    }

    /**
     * Consumes long click events.
     *
     * @param view android.view.View
     * @return boolean
     */
    @Override public boolean onLongClick(final View view) {
        // Returning true marks the event as handled, so no context menu or text selection starts.
        return true;
    }
}
