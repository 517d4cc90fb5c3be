/*
 * On a click, opens the list screen for the HomeAdapter item at the stored position, using the
 * adapter's context as the launching activity.
 */
package app.ui.home;

import android.view.View;

import com.app.limelightmediaapp.activities.ActivityListHomeContent;
import com.app.limelightmediaapp.activities.MainActivity;

/**
 * Click handler for a circular row's arrow that opens the list screen for the row's item.
 */
public final class CircularArrowClickListener implements View.OnClickListener {
    public final HomeAdapter adapter;
    public final HomeAdapter.CircularRowViewHolder viewHolder;
    public final int position;

    @Override
    public final void onClick(View view) {
        // The adapter's context must be a MainActivity; any other context makes this cast throw
        // ClassCastException.
        MainActivity activity = (MainActivity) adapter.context;
        // The item is looked up at click time, so it is whatever sits at the stored position when
        // the click happens.
        ActivityListHomeContent.launch(activity, adapter.items.get(position));
    }

    public CircularArrowClickListener(HomeAdapter adapter, HomeAdapter.CircularRowViewHolder viewHolder, int pos) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
        this.position = pos;
    }
}
