package app.listeners;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog whose back press also leaves the host's fullscreen state before closing.
 */
public class FullscreenPlayerDialog extends Dialog {

	/**
	 * Our host uses us to perform back pressed behavior.
	 */
	public final VideoDetailsActivity host;

	/**
	 * The host is kept so that a back press can read its fullscreen flag and leave fullscreen
	 * through it before the dialog closes.
	 */
	public FullscreenPlayerDialog(final VideoDetailsActivity host, final Context context, final int themeResId) {
		super(context, themeResId);
		this.host = host;
	}

	@Override
	public void onBackPressed() {
		/*
		 * If we are fullscreen, leave fullscreen first.
		 */
		if (host.isFullscreen) {
			// Fullscreen is left first; the dialog still closes through the default back handling
			// in both cases.
			VideoDetailsActivity.exitFullscreen(host);
		}
		super.onBackPressed();
	}
}
