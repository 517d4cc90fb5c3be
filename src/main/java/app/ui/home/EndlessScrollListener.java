/*
 * On each scroll, checks whether the last row of the UserVideosAdapter is visible. If the adapter
 * is neither loading nor on its last page, it asks the owning UserVideosFragment for the next
 * page. The fragment is reached by casting the adapter's loadMoreListener to
 * UserVideosLoadMoreListener. pagingAdapter.loading is then set, which blocks further requests
 * until other code clears it.
 */
package app.ui.home;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.content.UserVideosLoadMoreListener;
import app.content.UserVideosFragment;

public class EndlessScrollListener extends RecyclerView.OnScrollListener {

    public final UserVideosAdapter pagingAdapter;
    public final LinearLayoutManager layoutManager;

    public EndlessScrollListener(UserVideosAdapter pagingAdapter, LinearLayoutManager layoutManager) {
        this.pagingAdapter = pagingAdapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

        // A negative position means no row is visible, as in an empty list, so there is nothing to
        // compare.
        if (lastVisibleItemPosition < 0) {
            return;
        }

        // Example: with 20 rows, the request fires only when the last visible position is 19 and
        // no load is in progress.
        if (!pagingAdapter.loading && lastVisibleItemPosition == pagingAdapter.getItemCount() - 1) {
            UserVideosAdapter.LoadMoreListener listener = pagingAdapter.loadMoreListener;

            // Check that the listener is set
            if (listener != null && !pagingAdapter.lastPage) {
                UserVideosFragment fragment = ((UserVideosLoadMoreListener) listener).fragment;
                // The fragment's adapter is read again here, so its lastPage is checked rather
                // than the one on pagingAdapter.
                UserVideosAdapter adapter = fragment.adapter;
                if (!adapter.lastPage) {
                    fragment.loadVideos(true);
                } else {
                    adapter.finishLoading();
                }

                // Set after loadVideos returns, so this listener cannot trigger a second request
                // while the first is pending.
                pagingAdapter.loading = true; // Set the loading flag
            }
        }
    }
}
