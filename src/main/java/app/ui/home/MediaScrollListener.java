/*
 * Asks for the next page once the last row is visible. This happens only when the adapter is not
 * loading, is not exhausted and has a load-more listener. It then makes the owning
 * ActivityListContent fetch a page, or, if that activity's adapter is exhausted, strip its
 * placeholder rows. Either way it then marks the adapter as loading.
 */
package app.ui.home;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.limelightmediaapp.activities.ActivityListContent;

public class MediaScrollListener extends RecyclerView.OnScrollListener {

    public final MediaListAdapter adapter;
    public final LinearLayoutManager layoutManager;

    public MediaScrollListener(MediaListAdapter adapter, LinearLayoutManager linearLayoutManager) {
        this.adapter = adapter;
        this.layoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        // findLastVisibleItemPosition() gives RecyclerView.NO_POSITION (-1) when no row is
        // visible, such as for an empty list.
        if (lastVisibleItem < 0) {
            return;
        }

        if (!adapter.loading &&
                lastVisibleItem == adapter.getItemCount() - 1) {
            if (adapter.loadMoreListener != null) {
                if (!adapter.exhausted) {
                    if (adapter.loadMoreListener != null) {
                        // loadMoreListener must be an ActivityListContent.LoadMoreCallback or this
                        // cast throws; its owner is the screen that fetches pages.
                        ActivityListContent activity = ((ActivityListContent.LoadMoreCallback) adapter.loadMoreListener).owner;
                        if (!activity.adapter.exhausted) {
                            activity.fetchPage(true);
                        } else {
                            activity.adapter.removeLoadingItems();
                        }
                    }
                    // This is set after either branch, so later scrolls send nothing until
                    // something clears loading again.
                    adapter.loading = true;
                }
            }
        }
    }
}
