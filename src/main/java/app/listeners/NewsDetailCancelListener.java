/*
 * Dialog button handler that only cancels its dialog; it holds no state, so one instance serves
 * every dialog.
 */
package app.listeners;

import android.content.DialogInterface;

public final class NewsDetailCancelListener implements DialogInterface.OnClickListener {
	public final static NewsDetailCancelListener instance = new NewsDetailCancelListener();
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.cancel();
	}
}
