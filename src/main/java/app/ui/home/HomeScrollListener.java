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

        // Acts only once the last row is visible, loading is false, a scrollListener is set and
        // exhausted is false.
        if (!adapter.loading &&
                lastVisibleItem == adapter.getItemCount() - 1) {
            if (adapter.scrollListener != null) {
                if (!adapter.exhausted) {
                    if (adapter.scrollListener != null) {
                        ActivityListHomeContent activity = ((ActivityListHomeContent.LoadMoreCallback) adapter.scrollListener).owner;
                        // Fetches the next page unless the activity's adapter is exhausted. In
                        // that case it removes the loading rows instead.
                        if (!activity.adapter.exhausted) {
                            activity.fetchPage(true);
                        } else {
                            activity.adapter.removeLoadingItems();
                        }
                    }
                    // loading is set to true after either branch, which blocks further requests
                    // from this listener.
                    adapter.loading = true;
                }
            }
        }
    }
}
