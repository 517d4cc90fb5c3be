/*
 * Dialog button handler that only cancels its dialog; the stateless INSTANCE can be shared by any
 * dialog.
 */
package app.listeners;

import android.content.DialogInterface;

public final class VideoDetailsCancelListener implements DialogInterface.OnClickListener {
	public final static VideoDetailsCancelListener INSTANCE = new VideoDetailsCancelListener();
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.cancel();
	}
}
