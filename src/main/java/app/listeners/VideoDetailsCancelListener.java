package app.listeners;

import android.content.DialogInterface;

import com.app.limelightmediaapp.activities.ActivityVideoDetails;

/**
 * One shared stateless instance, since cancelling needs no host.
 */
public final class VideoDetailsCancelListener implements DialogInterface.OnClickListener {
	public final static VideoDetailsCancelListener INSTANCE = new VideoDetailsCancelListener();
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		final com.google.android.exoplayer2.upstream.DefaultBandwidthMeter sessionManager = ActivityVideoDetails.sharedBandwidthMeter;
		dialog.cancel();
	}
}
