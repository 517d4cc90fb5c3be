package app.ui.home;

import android.view.View;
import android.widget.ImageView;

import com.app.limelightmediaapp.activities.ActivityListHomeContent;
import com.app.limelightmediaapp.activities.MainActivity;

/**
 * Opens the home content at the bound position of a portrait card.
 */
public final class ContentCardClickListener implements View.OnClickListener {
    public final HomeAdapter categoryAdapter;
    public final HomeAdapter.PortraitRowViewHolder holder;
    public final int position;

    public ContentCardClickListener(HomeAdapter categoryAdapter, HomeAdapter.PortraitRowViewHolder holder, int position) {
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
        // Needs the adapter's context to be a MainActivity, or the cast throws.
        ActivityListHomeContent.open((MainActivity)categoryAdapter.context,categoryAdapter.items.get(position));
    }
}
