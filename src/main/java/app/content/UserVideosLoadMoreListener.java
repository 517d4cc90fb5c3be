package app.content;

import app.ui.home.VideoListAdapter2;

/**
 * The load-more listener of a user's video grid; EndlessScrollListener asks its fragment for the
 * next page.
 */
public final class UserVideosLoadMoreListener implements VideoListAdapter2.LoadMoreListener {
    public final UserVideosFragment fragment;

    public UserVideosLoadMoreListener(UserVideosFragment fragment) {
        this.fragment = fragment;
    }
}
