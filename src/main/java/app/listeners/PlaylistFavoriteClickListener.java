package app.listeners;

import android.view.View;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.activities.ActivityPlaylistDetails;
import com.app.limelightmediaapp.models.MediaContent;
import com.google.android.material.snackbar.Snackbar;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * We implement a listener for the
 * favorite button.
 */
public class PlaylistFavoriteClickListener implements View.OnClickListener {

	/**
	 * We need a host from which to launch our favorite action.
	 */
	public final ActivityPlaylistDetails activity;

	/**
	 * We initialize ourself with a host.
	 *
	 * @param activity A host from which we can launch action.
	 */
	public PlaylistFavoriteClickListener(final ActivityPlaylistDetails activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Toggles the current creator in the favorite cache: adds when absent, removes when present.
	 */
	@Override
	public void onClick(View v) {
		final ArrayList<MediaContent> favoredCreator = (ArrayList<MediaContent>)
			activity.favoritesStore.getFavoritesByCreator(activity.mediaContent.Creator);
		/*
		 * Check if we already have it in favorite collection.
		 */
		if (favoredCreator.size() == 0) {
			/*
			 * Check if favorite list is full.
			 */
			if (activity.favoritesStore.getFavorites().size() >= 50) {
				final Snackbar snackbar = Snackbar.make(activity.rootView, R.string.favorite_list_full, Snackbar.LENGTH_SHORT);
				snackbar.show();
				return;
			}
			// Only creator and channel name are stored, not the whole media content.
			final MediaContent creatorToFavor = new MediaContent();
			creatorToFavor.Creator = activity.mediaContent.Creator;
			creatorToFavor.ChannelName = activity.mediaContent.ChannelName;
			activity.favoritesStore.addFavorite(creatorToFavor);
			final Snackbar snackbar = Snackbar.make(activity.rootView, R.string.favorite_added, Snackbar.LENGTH_SHORT);
			snackbar.show();
			activity.favouriteButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_favorite_white));
		} else {
			// A first match with a different creator leaves the cache and button unchanged.
			if (favoredCreator.get(0).Creator.compareTo(activity.mediaContent.Creator) != 0) {
				return;
			}
			activity.favoritesStore.removeFavorite(activity.mediaContent.Creator);
			final Snackbar snackbar = Snackbar.make(activity.rootView, R.string.favorite_removed, Snackbar.LENGTH_SHORT);
			snackbar.show();
			activity.favouriteButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_favorite_outline_white));
		}
	}
}
