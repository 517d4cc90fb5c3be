/*
 * Opens ActivityListHomeContent for a circular row, passing the HomeAdapter item at the bound
 * position. The item is read from adapter.items at click time. The adapter's context is cast to
 * MainActivity, so the adapter must be created with that activity.
 */
package app.ui.home;

import android.view.View;

import com.app.limelightmediaapp.activities.ActivityListHomeContent;
import com.app.limelightmediaapp.activities.MainActivity;

public final class CircularTitleClickListener implements View.OnClickListener {
    public final HomeAdapter adapter;
    public final HomeAdapter.CircularRowViewHolder holder;
    public final int position;

    public CircularTitleClickListener(HomeAdapter adapter, HomeAdapter.CircularRowViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View it) {
        ActivityListHomeContent.open((MainActivity)adapter.context,adapter.items.get(position));
    }
}
