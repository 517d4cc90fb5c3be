/*
 * Clearing couponCodeInput before showing the dialog means it never opens with a code left from an
 * earlier attempt. The sheet is set to expanded before either step.
 */
package app.listeners;

import android.view.View;

import com.app.limelightmediaapp.activities.ActivityPlaylistDetails;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Opens the coupon dialog with an empty code, after expanding the bottom sheet.
 */
public final class PlaylistCouponClickListener implements View.OnClickListener {
     public final ActivityPlaylistDetails activity;

     public PlaylistCouponClickListener(ActivityPlaylistDetails activity) {
          this.activity = activity;
     }

     @Override
     public final void onClick(View view) {
          ActivityPlaylistDetails playlistActivity = this.activity;
          playlistActivity.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
          playlistActivity.couponCodeInput.setText("");
          playlistActivity.couponDialog.show();
     }
}
