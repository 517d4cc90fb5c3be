package app.ui.home;

import android.view.View;
import android.widget.ImageView;

import com.app.limelightmediaapp.activities.ActivityListHomeContent;
import com.app.limelightmediaapp.activities.MainActivity;

/**
 * Opens the home content at the bound position of a circular row.
 */
public final class ContentBannerClickListener implements View.OnClickListener {
    public final HomeAdapter categoryAdapter;
    public final HomeAdapter.CircularRowViewHolder holder;
    public final int position;

    public ContentBannerClickListener(HomeAdapter categoryAdapter, HomeAdapter.CircularRowViewHolder holder, int position) {
        this.categoryAdapter = categoryAdapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View it) {
        HomeAdapter categoryAdapter = this.categoryAdapter;
        HomeAdapter.CircularRowViewHolder holder = this.holder;
        int position = this.position;
        ImageView arrowImage = holder.arrowImage;
        // The adapter's context has to be a MainActivity for this cast.
        ActivityListHomeContent.open((MainActivity)categoryAdapter.context,categoryAdapter.items.get(position));
    }
}
