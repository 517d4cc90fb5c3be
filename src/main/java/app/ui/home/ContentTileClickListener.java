package app.ui.home;

import android.view.View;
import android.widget.ImageView;

import com.app.limelightmediaapp.activities.ActivityListHomeContent;
import com.app.limelightmediaapp.activities.MainActivity;

public final class ContentTileClickListener implements View.OnClickListener {
    public final HomeAdapter categoryAdapter;
    public final HomeAdapter.LandscapeRowViewHolder holder;
    public final int position;

    public ContentTileClickListener(HomeAdapter categoryAdapter, HomeAdapter.LandscapeRowViewHolder holder, int position) {
        this.categoryAdapter = categoryAdapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View it) {
        HomeAdapter categoryAdapter = this.categoryAdapter;
        HomeAdapter.LandscapeRowViewHolder holder = this.holder;
        int position = this.position;
        ImageView arrowImage = holder.arrowImage;
        ActivityListHomeContent.open((MainActivity)categoryAdapter.context,categoryAdapter.items.get(position));
    }
}
