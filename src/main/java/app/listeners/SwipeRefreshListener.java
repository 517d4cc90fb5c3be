package app.listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.limelightmediaapp.activities.LeMeActivity;
import app.ui.home.LemeVideoAdapter;

import java.util.ArrayList;

/**
 * Pull-to-refresh handler: it tears down the players and the list, then restarts the activity.
 */
public final class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

	public final LeMeActivity activity;

	public SwipeRefreshListener(final LeMeActivity activity) {
		this.activity = activity;
	}

	/**
	 * Cancels pending work, clears the list and restarts the activity.
	 */

	@Override public final void onRefresh() {
		// A pending call is canceled only when isExecuted() is true.
		if (activity.pendingCall != null) {
			if (activity.pendingCall.isExecuted()) {
				activity.pendingCall.cancel();
				activity.pendingCall = null;
			}
		}

		activity.releasePlayer();

		// The preloaded next player is released and dropped so the restarted activity does not
		// reuse it.
		if (activity.nextPlayer != null)  {
			activity.nextPlayer.release();
			activity.nextPlayer = null;
		}

		final LemeVideoAdapter adapter = activity.adapter;
		adapter.removeNullItems();
		// A fresh list replaces the data before the change notification.
		adapter.videos = new ArrayList<>();
		adapter.notifyDataSetChanged();

		// Resets paging so the reload is not blocked by a stale load-more flag.
		activity.loadingMore = false;

		// Finishing and restarting with the same intent rebuilds the screen; passing 0 for both
		// animations hides the switch.
		activity.finish();
		// no animation on finish
		activity.overridePendingTransition(0, 0);
		activity.startActivity(activity.getIntent());
		// no animation on start
		activity.overridePendingTransition(0, 0);
	}

}
