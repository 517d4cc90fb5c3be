package app.ui.home;

/**
 * Holds the toggle form of the related-videos load-more listener: a screen that implements
 * ToggleListener can be set as LatestVideosAdapter.onLoadMoreListener, and is told of each
 * load-more request through onToggle.
 */
public final class ToggleHelper {

    public interface ToggleListener extends LatestVideosAdapter.OnLoadMoreListener {
        void onToggle(boolean on);

        @Override
        default void onLoadMore(boolean loadMore) {
            onToggle(loadMore);
        }
    }
}
