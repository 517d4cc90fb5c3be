/*
 * A click on the news purchase card posts NewsDetailHideViewsTask to run 100 ms later, on a
 * Handler tied to the clicking thread's looper, so onClick returns first.
 */
package app.listeners;

import android.os.Handler;
import android.view.View;

import com.app.limelightmediaapp.activities.ActivityNewsDetail;

public final class NewsPurchaseCardClickListener implements View.OnClickListener {

	public final ActivityNewsDetail activity;

	public NewsPurchaseCardClickListener(final ActivityNewsDetail activity) {
		this.activity = activity;
	}

	@Override public final void onClick(final View view) {
		new Handler()
				.postDelayed(new NewsDetailHideViewsTask(activity), 100L);
	}

}
