/*
 * Hides the purchase, coupon and share cards on the video details screen, then calls
 * fetchContentInfo with an empty string, so the old cards are not left showing while the info is
 * fetched.
 */
package app.listeners;

import android.view.View;

import com.app.limelightmediaapp.activities.ActivityVideoDetails;

public final class VideoDetailsHideViewsRunnable implements Runnable {
     public final ActivityVideoDetails activity;

     public VideoDetailsHideViewsRunnable(ActivityVideoDetails activity) {
          this.activity = activity;
     }

     @Override
     public final void run() {
          ActivityVideoDetails videoActivity = this.activity;
          videoActivity.purchaseContentCard.setVisibility(View.GONE);
          videoActivity.couponCard.setVisibility(View.GONE);
          videoActivity.shareCard.setVisibility(View.GONE);
          videoActivity.fetchContentInfo("");
     }
}
