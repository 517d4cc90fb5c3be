/*
 * Runnable that hides the purchase, coupon and share cards on the playlist details screen and then
 * calls loadDetails with an empty string, in that order.
 */
package app.listeners;

import android.view.View;

import com.app.limelightmediaapp.activities.ActivityPlaylistDetails;

public final class PlaylistDetailsResetTask implements Runnable {

    public final ActivityPlaylistDetails activity;

    public PlaylistDetailsResetTask(ActivityPlaylistDetails activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.purchaseCard.setVisibility(View.GONE);
        activity.couponCard.setVisibility(View.GONE);
        activity.shareCard.setVisibility(View.GONE);
        activity.loadDetails("");
    }
}
