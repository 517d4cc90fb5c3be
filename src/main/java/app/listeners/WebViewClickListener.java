/*
 * Retry action for the web view screen: it hides the failure layout, shows the progress bar at
 * once and runs WebViewSetupRunnable one second later on the clicking thread's looper.
 */
package app.listeners;

import android.os.Handler;
import android.view.View;

import com.app.limelightmediaapp.activities.ActivityWebView;

public final class WebViewClickListener implements View.OnClickListener {

	public final ActivityWebView activity;

	public WebViewClickListener(final ActivityWebView activity) {
		this.activity = activity;
	}

	@Override public final void onClick(final View view) {
		activity.failedLayout.setVisibility(View.GONE);
		activity.progressBar.setVisibility(View.VISIBLE);

		new Handler().postDelayed(
				new WebViewSetupRunnable(activity),
				1000L
		);
	}

}
