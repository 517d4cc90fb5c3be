package app.ui.home;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.limelightmediaapp.activities.ActivityListHomeContent;

/**
 * Pages a HomeContentAdapter as the list scrolls. Its scrollListener must be an
 * ActivityListHomeContent.LoadMoreCallback.
 */
public class HomeScrollListener extends RecyclerView.OnScrollListener {
    public final HomeContentAdapter adapter;
    public final LinearLayoutManager layoutManager;

    public HomeScrollListener(HomeContentAdapter adapter, LinearLayoutManager linearLayoutManager) {
        this.adapter = adapter;
        this.layoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        if (lastVisibleItem < 0) {
            return;
        }

        // Acts only once the last row is visible, removing is false, a scrollListener is set and
        // loading is false.
        if (!adapter.removing &&
                lastVisibleItem == adapter.getItemCount() - 1) {
            if (adapter.scrollListener != null) {
                if (!adapter.loading) {
                    if (adapter.scrollListener != null) {
                        ActivityListHomeContent activity = ((ActivityListHomeContent.LoadMoreCallback) adapter.scrollListener).owner;
                        // Fetches the next page unless the activity adapter's loading is true. In
                        // that case it removes the loading rows instead.
                        if (!activity.adapter.loading) {
                            activity.fetchPage(true);
                        } else {
                            activity.adapter.removeLoadingItems();
                        }
                    }
                    // removing is set to true after either branch, which blocks further requests
                    // from this listener.
                    adapter.removing = true;
                }
            }
        }
    }
}
