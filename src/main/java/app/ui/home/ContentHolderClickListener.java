package app.ui.home;

import android.view.View;
import android.widget.ImageView;

import com.app.limelightmediaapp.activities.ActivityListHomeContent;
import com.app.limelightmediaapp.activities.MainActivity;

/**
 * Opens the home content at the bound position of a portrait row.
 */
public final class ContentHolderClickListener implements View.OnClickListener {
    public final HomeAdapter categoryAdapter;
    public final HomeAdapter.PortraitRowViewHolder holder;
    public final int position;

    public ContentHolderClickListener(HomeAdapter categoryAdapter, HomeAdapter.PortraitRowViewHolder holder, int position) {
        this.categoryAdapter = categoryAdapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View it) {
        HomeAdapter categoryAdapter = this.categoryAdapter;
        HomeAdapter.PortraitRowViewHolder holder = this.holder;
        int position = this.position;
        ImageView arrowImage = holder.arrowImage;
        // The adapter's context is cast to MainActivity, so this listener only works when the
        // adapter was created from that activity.
        ActivityListHomeContent.open((MainActivity)categoryAdapter.context,categoryAdapter.items.get(position));
    }
}
