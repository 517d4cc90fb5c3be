/*
 * Drives paging for a playlist strip while it scrolls. When the last visible row is the adapter's
 * last row and no load is running, it follows the adapter's load-more listener, cast to
 * PlaylistLoadBridge, to the owning VideoListAdapter's playlistAdapter. While that list has fewer
 * than 60 entries and loading is allowed, it appends a null loading row and posts a ContentLoader
 * 100 ms later. Otherwise it removes the loading row.
 */
package app.ui.home;

import android.os.Handler;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    public final PlaylistAdapter adapter;
    public final LinearLayoutManager layoutManager;

    public LoadMoreScrollListener(PlaylistAdapter adapter, LinearLayoutManager layoutManager)
    {
        super();
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        // findLastVisibleItemPosition gives -1 when no row is visible, such as with an empty list.
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

        if (lastVisibleItem<0) {
            return;
        }

        // Fires only at the very end; with 10 items the last visible position must be 9.
        if (!adapter.isLoading && lastVisibleItem == adapter.getItemCount()- 1) {
            if (adapter.loadMoreListener != null && !adapter.isLoadDisabled) {
                if (adapter.loadMoreListener != null) {
                    // The cast assumes the listener is a PlaylistLoadBridge; any other kind throws
                    // ClassCastException.
                    PlaylistLoadBridge listener = (PlaylistLoadBridge) adapter.loadMoreListener;
                    // load more only while the list has fewer than 60 entries
                    if (listener.playlistHolder.owner.playlistAdapter.getItemCount() < 60) {
                        VideoListAdapter owner = listener.playlistHolder.owner;
                        PlaylistAdapter playlistAdapter = owner.playlistAdapter;
                        if (!playlistAdapter.isLoadDisabled) {
                            // An empty list gets no loading row but the load is still posted.
                            if (playlistAdapter.getItemCount() != 0) {
                                // a null item shows the loading row
                                playlistAdapter.items.add(null);
                                playlistAdapter.notifyItemInserted(playlistAdapter.getItemCount() - 1);
                                playlistAdapter.isLoading = true;
                            }
                            // Handler() binds to the calling thread's Looper, here the thread
                            // delivering scroll events, so the loader runs there after 100 ms.
                            Handler handler = new Handler();
                            ContentLoader task = new ContentLoader(owner, true);
                            handler.postDelayed(task, 100L);
                        } else {
                            listener.playlistHolder.owner.playlistAdapter.removeLoadingPlaceholder();
                        }
                    } else {
                        listener.playlistHolder.owner.playlistAdapter.removeLoadingPlaceholder();
                    }
                }
                // Set on this listener's adapter after either branch, even after
                // removeLoadingPlaceholder cleared it, so no new load starts here until that
                // adapter's flag is cleared again.
                adapter.isLoading = true;
            }
        }
    }
}
