/*
 * The item is read from adapter.items when tapped rather than when bound. The adapter's context is
 * cast to MainActivity, so the adapter must be created inside that activity.
 */
package app.ui.home;

import android.view.View;

import com.app.limelightmediaapp.activities.ActivityListHomeContent;
import com.app.limelightmediaapp.activities.MainActivity;

/**
 * Opens the home content at the bound position from a portrait row's title.
 */
public final class PortraitTitleClickListener implements View.OnClickListener {
    public final HomeAdapter adapter;
    public final HomeAdapter.PortraitRowViewHolder holder;
    public final int position;

    public PortraitTitleClickListener(HomeAdapter adapter, HomeAdapter.PortraitRowViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View it) {
        ActivityListHomeContent.open((MainActivity)adapter.context,adapter.items.get(position));
    }
}
