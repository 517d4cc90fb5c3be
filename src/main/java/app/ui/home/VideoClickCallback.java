package app.ui.home;

/**
 * A click on a related video of LatestVideosAdapter, for screens that handle it in a class of
 * their own.
 */
public interface VideoClickCallback extends LatestVideosAdapter.OnItemClickListener {
}
