/*
 * Click handler that forwards every click to the news detail screen's share action, whichever view
 * was clicked.
 */
package app.listeners;

import android.view.View;

import com.app.limelightmediaapp.activities.ActivityNewsDetail;

public final class NewsDetailClickListener implements View.OnClickListener {
	public final ActivityNewsDetail activity;
	public NewsDetailClickListener(final ActivityNewsDetail activity) {
		super();
		this.activity = activity;
	}
	@Override
	public final void onClick(final View v) {
		activity.shareContent();
	}
}
