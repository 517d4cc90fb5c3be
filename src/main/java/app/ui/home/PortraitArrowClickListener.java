/*
 * Opens ActivityListHomeContent for a portrait row, passing adapter.items at the bound position,
 * which is read at click time. The adapter's context is cast to MainActivity, so the adapter must
 * be created with that activity.
 */
package app.ui.home;

import android.view.View;

import com.app.limelightmediaapp.activities.ActivityListHomeContent;
import com.app.limelightmediaapp.activities.MainActivity;

public final class PortraitArrowClickListener implements View.OnClickListener {
    public final HomeAdapter adapter;
    public final HomeAdapter.PortraitRowViewHolder holder;
    public final int position;

    public PortraitArrowClickListener(HomeAdapter adapter, HomeAdapter.PortraitRowViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View it) {
        ActivityListHomeContent.open((MainActivity)adapter.context,adapter.items.get(position));
    }
}
