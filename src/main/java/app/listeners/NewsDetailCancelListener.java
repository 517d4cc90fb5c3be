package app.listeners;

import android.content.DialogInterface;

import com.app.limelightmediaapp.activities.ActivityNewsDetail;
import com.app.limelightmediaapp.models.MediaContent;

import java.util.List;

/**
 * One shared stateless instance that just cancels the dialog.
 */
public final class NewsDetailCancelListener implements DialogInterface.OnClickListener {
	public final static NewsDetailCancelListener instance = new NewsDetailCancelListener();
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		final List<MediaContent> history = ActivityNewsDetail.navigationHistory;
		dialog.cancel();
	}
}
