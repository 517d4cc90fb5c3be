package app.content;

import app.ui.home.UserVideosAdapter;

/**
 * The load-more listener of a user's video grid; EndlessScrollListener asks its fragment for the
 * next page.
 */
public final class UserVideosLoadMoreListener implements UserVideosAdapter.LoadMoreListener {
    /**
     * The fragment that is asked for the next page.
     */
    public final UserVideosFragment fragment;

    public UserVideosLoadMoreListener(UserVideosFragment fragment) {
        this.fragment = fragment;
    }
}
