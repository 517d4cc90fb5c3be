package app.listeners;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.activities.ActivityVideoDetails;

/**
 * Pages the "latest" list of the video details screen when the page is scrolled to its bottom.
 */
public final class VideoDetailsScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    public final ActivityVideoDetails activity;

    public VideoDetailsScrollListener(ActivityVideoDetails activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollChanged() {
        // The last child's bottom marks the end of the content. For example, bottom 2000, height
        // 800 and scrollY 1200 give diff 0, which pages.
        View content = activity.scrollView.getChildAt(activity.scrollView.getChildCount() - 1);
        // diff < 1 means the bottom of the page is at or above the bottom of the visible area.
        int diff = content.getBottom() - (activity.scrollView.getHeight() + activity.scrollView.getScrollY());
        // An empty list is never paged from here; the first page comes with the content.
        if (diff < 1 && activity.latestAdapter.getItemCount() > 0) {
            RecyclerView latestList = activity.findViewById(R.id.recyclerViewLatest);
            // Every scroll event at the bottom calls loadMore again.
            activity.latestAdapter.loadMore(latestList);
        }
    }
}
