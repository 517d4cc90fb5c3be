/*
 * Runnable that sets reloadPending on the news detail activity and then opens ActivityBuyCredit
 * from it, so the flag is set before the new screen starts.
 */
package app.listeners;

import android.content.Intent;

import com.app.limelightmediaapp.activities.ActivityBuyCredit;
import com.app.limelightmediaapp.activities.ActivityNewsDetail;

public final class StartBuyCreditTask implements Runnable {

	public final ActivityNewsDetail activity;

	public StartBuyCreditTask(final ActivityNewsDetail activity) {
		this.activity = activity;
	}

	@Override public final void run() {
		activity.reloadPending = true;
		activity.startActivity(new Intent(activity, ActivityBuyCredit.class));
	}

}
