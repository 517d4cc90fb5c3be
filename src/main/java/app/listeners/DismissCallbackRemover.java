/*
 * Dialog dismiss listener that removes a given Runnable from a given Handler, so a callback posted
 * for that dialog no longer runs once the dialog has closed.
 */
package app.listeners;

import android.content.DialogInterface;
import android.os.Handler;

public final class DismissCallbackRemover implements DialogInterface.OnDismissListener {

	public final Handler handler;
	public final Runnable callback;

	public DismissCallbackRemover(final Handler handler, final Runnable callback) {
		this.handler = handler;
		this.callback = callback;
	}

	@Override public final void onDismiss(final DialogInterface dialog) {
		handler.removeCallbacks(callback);
	}

}
