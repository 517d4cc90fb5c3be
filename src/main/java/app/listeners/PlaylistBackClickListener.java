package app.listeners;

import android.view.View;

import com.app.limelightmediaapp.activities.ActivityPlaylistDetails;

/**
 * We implement our go back listener
 * to handle both fullscreen or platform default based back action.
 */
public class PlaylistBackClickListener implements View.OnClickListener {

	/**
	 * We need our host.
	 */
	public final ActivityPlaylistDetails activity;

	/**
	 * We initialize ourself with our host.
	 *
	 * @param activity Our host.
	 */
	public PlaylistBackClickListener(final ActivityPlaylistDetails activity) {
		super();
		this.activity = activity;
	}

	/**
	 * While fullscreen, back leaves fullscreen and keeps the screen; otherwise it goes back as the
	 * platform would.
	 */
	@Override
	public void onClick(final View view) {
		if (!(activity).fullscreen) {
			activity.onBackPressed();
		} else {
			ActivityPlaylistDetails.exitFullscreen(activity);
		}
	}
}
