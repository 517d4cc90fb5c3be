/*
 * Runnable that shows or hides the LeMe screen's swipe-to-refresh spinner according to the flag
 * captured at construction, so the change can be posted as a task.
 */
package app.listeners;

import com.app.limelightmediaapp.activities.LeMeActivity;

public final class RefreshStateTask implements Runnable {
    public final LeMeActivity activity;
    public final boolean refreshing;

    public RefreshStateTask(final LeMeActivity activity, final boolean refreshing) {
        this.activity = activity;
        this.refreshing = refreshing;
    }

    @Override
    public final void run() {
        final LeMeActivity controller = activity;
        final boolean state = refreshing;
        controller.swipeRefresh.setRefreshing(state);
    }
}
