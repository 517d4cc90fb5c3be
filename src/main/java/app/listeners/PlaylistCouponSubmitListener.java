package app.listeners;

import android.view.View;

import com.app.limelightmediaapp.activities.ActivityPlaylistDetails;

/**
 * Submit button of the playlist coupon dialog. The code is read from the input when tapped, not
 * when the listener is made.
 */
public final class PlaylistCouponSubmitListener implements View.OnClickListener {
  public final ActivityPlaylistDetails owner;

  public PlaylistCouponSubmitListener(ActivityPlaylistDetails owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view) {
    // A blank or whitespace-only code is ignored and the dialog stays open.
    String couponCode = this.owner.couponCodeInput.getText().toString();

    if (!couponCode.trim().isEmpty()) {
      // The code is passed untrimmed; only the emptiness check trims.
      this.owner.applyVoucher(couponCode);
      this.owner.couponDialog.dismiss();
    }
  }
}
