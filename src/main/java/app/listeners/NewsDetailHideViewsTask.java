/*
 * Runnable that hides the purchase card, share card and coupon button on the news detail screen,
 * then calls loadContentInfo with an empty string.
 */
package app.listeners;

import android.view.View;

import com.app.limelightmediaapp.activities.ActivityNewsDetail;

/** @noinspection NullableProblems*/
public final class NewsDetailHideViewsTask implements Runnable {
    public final ActivityNewsDetail detail;

    public NewsDetailHideViewsTask(final ActivityNewsDetail detail) {
        this.detail = detail;
    }

    @Override
    public final void run() {
        final ActivityNewsDetail activity = detail;
        activity.purchaseContentCard.setVisibility(View.GONE);
        activity.shareCard.setVisibility(View.GONE);
        activity.couponButton.setVisibility(View.GONE);
        activity.loadContentInfo("");
    }
}
