/*
 * Applies a chosen video filter on the preview screen. A tap stores its row position in the static
 * ActivityPreviewVideo.selectedFilterIndex and builds a GL filter from the activity's filterTypes
 * at that position. It sets that filter on the player view, then refreshes the whole filter list
 * so every row can redraw its selection.
 */
package app.ui.home;

import android.view.View;

import com.app.limelightmediaapp.activities.ActivityPreviewVideo;

import app.listeners.PreviewVideoListener;
import app.media.filters.FilterOption;

import java.util.Objects;

public final class FilterClickListener implements View.OnClickListener {
    public final FilterAdapter.FilterSelectionListener listener;
    public final int position;
    public final FilterOption filter;

    public FilterClickListener(FilterAdapter.FilterSelectionListener listener, int position, FilterOption filter) {
        this.listener = listener;
        this.position = position;
        this.filter = filter;
    }

    @Override
    public final void onClick(View view) {
        // The listener must be a PreviewVideoListener, or the cast throws.
        ActivityPreviewVideo activity = ((PreviewVideoListener) listener).activity;
        Objects.requireNonNull(activity);
        ActivityPreviewVideo.selectedFilterIndex = position;
        // The filter is looked up in the activity's filterTypes by position, not taken from the
        // filter field.
        activity.playerView.setGlFilter(FilterOption.createGlFilter(activity.filterTypes.get(position), activity.getApplicationContext()));
        activity.filterAdapter.notifyDataSetChanged();
    }
}
