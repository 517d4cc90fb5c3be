/*
 * Load-more listener for the playlist strip, holding the PlaylistViewHolder that bound it.
 */
package app.ui.home;

public class PlaylistLoadBridge implements PlaylistAdapter.OnLoadMoreListener {
	public final VideoListAdapter.PlaylistViewHolder playlistHolder;

	public PlaylistLoadBridge(VideoListAdapter.PlaylistViewHolder playlistHolder) {
		this.playlistHolder = playlistHolder;
	}

}
