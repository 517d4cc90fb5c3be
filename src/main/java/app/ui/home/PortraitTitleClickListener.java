package app.ui.home;

import android.view.View;
import android.widget.ImageView;

import com.app.limelightmediaapp.activities.ActivityListHomeContent;
import com.app.limelightmediaapp.activities.MainActivity;

/**
 * Opens the home content at the bound position of a portrait card.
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
        HomeAdapter adapter = this.adapter;
        HomeAdapter.PortraitRowViewHolder holder = this.holder;
        int position = this.position;
        ImageView arrowImage = holder.arrowImage;
        // Needs the adapter's context to be a MainActivity, or the cast throws.
        ActivityListHomeContent.open((MainActivity)adapter.context,adapter.items.get(position));
    }
}
