/*
 * Submits the coupon typed in the video details sheet. Blank or whitespace-only input does nothing
 * and leaves the sheet open; otherwise the untrimmed text goes to fetchContentInfo and the sheet
 * closes.
 */
package app.listeners;

import android.view.View;

import com.app.limelightmediaapp.activities.ActivityVideoDetails;

public final class VideoCouponSubmitListener implements View.OnClickListener {

	public final ActivityVideoDetails activity;

	public VideoCouponSubmitListener(final ActivityVideoDetails activity) {
		this.activity = activity;
	}

	@Override public final void onClick(final View view) {
		final String couponCode = activity.couponCodeInput.getText().toString();
		if (!couponCode.trim().isEmpty()) {
			activity.fetchContentInfo(couponCode);
			activity.couponSheet.dismiss();
		}
	}

}
