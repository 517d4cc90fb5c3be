package app.content;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh of the home feed: the shown screens are dropped and the first page is loaded
 * again.
 */
public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final HomeFragment fragment;

    public RefreshListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        // ScreensCallback appends each page, so the list is emptied before page 0 comes again.
        fragment.adapter.items.clear();
        // loaded goes back to false together with the cleared items, before loadHome(0) asks for
        // page 0 again.
        fragment.adapter.loaded = false;
        fragment.adapter.notifyDataSetChanged();
        fragment.loadHome(0);
    }
}
