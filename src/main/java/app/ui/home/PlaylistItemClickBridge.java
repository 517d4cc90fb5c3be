/*
 * Item-click listener for the playlist strip, holding the PlaylistViewHolder that bound it.
 */
package app.ui.home;

public class PlaylistItemClickBridge implements PlaylistAdapter.PlaylistItemClickListener {

	public final VideoListAdapter.PlaylistViewHolder playlistHolder;

	public PlaylistItemClickBridge(VideoListAdapter.PlaylistViewHolder playlistHolder) {
		this.playlistHolder = playlistHolder;
	}

}
