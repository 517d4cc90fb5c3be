package app.content;

import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.ui.home.CommentsAdapter;

/**
 * Loads the next page of comments once the last comment is scrolled into view.
 */
public final class ScrollEndListener implements ViewTreeObserver.OnScrollChangedListener {
    public final CommentsFragment fragment;
    public final LinearLayoutManager layoutManager;

    public ScrollEndListener(CommentsFragment fragment, LinearLayoutManager layoutManager) {
        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public final void onScrollChanged() {
        CommentsAdapter adapter = fragment.commentAdapter;
        // This is -1 when nothing is shown; the check below keeps an empty list, whose last index
        // is also -1, from loading.
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        // pendingRemoval marks a page on its way and refreshing the end of the comments, so each
        // page is asked for once and nothing after the last one.
        if (lastPosition >= 0 && lastPosition == adapter.getItemCount() - 1
                && !adapter.pendingRemoval && !adapter.refreshing) {
            adapter.pendingRemoval = true;
            // The offset is the shown count: with 20 comments the next page starts at 20.
            fragment.loadComments(adapter.getItemCount());
        }
    }
}
