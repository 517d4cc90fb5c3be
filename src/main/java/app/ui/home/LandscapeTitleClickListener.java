package app.ui.home;

import android.view.View;

import com.app.limelightmediaapp.activities.ActivityListHomeContent;
import com.app.limelightmediaapp.activities.MainActivity;

/**
 * Click handler for a landscape row's title that opens the list screen for the row's item.
 */
public final class LandscapeTitleClickListener implements View.OnClickListener {
    public final HomeAdapter adapter;
    public final HomeAdapter.LandscapeRowViewHolder viewHolder;
    /**
     * This is the adapter position fixed at bind time. items.get throws if the list has since
     * shrunk below it.
     */
    public final int position;

    @Override
    public final void onClick(View view) {
        // The adapter's context must be a MainActivity, or this cast throws.
        MainActivity activity = (MainActivity) adapter.context;
        // The position is fixed when the listener is made and must still index the same item when
        // clicked.
        ActivityListHomeContent.launch(activity, adapter.items.get(position));
    }

    /**
     * The view holder is kept, but onClick uses only the adapter and the captured position.
     */
    public LandscapeTitleClickListener(HomeAdapter adapter, HomeAdapter.LandscapeRowViewHolder viewHolder, int pos) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
        this.position = pos;
    }
}
