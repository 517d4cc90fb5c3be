/*
 * Reloads news content info with the coupon code typed into the dialog, then dismisses that
 * dialog.
 */
package app.listeners;

import android.view.View;

import com.app.limelightmediaapp.activities.ActivityNewsDetail;

public final class NewsSubmitClickListener implements View.OnClickListener {
	public final ActivityNewsDetail activity;
	public NewsSubmitClickListener(final ActivityNewsDetail activity) {
		super();
		this.activity = activity;
	}
	@Override
	public final void onClick(final View v) {
		final String couponCode = activity.couponCodeInput.getText().toString();
		// Blank or whitespace-only input is ignored, and the dialog stays open.
		if (!couponCode.trim().isEmpty()) {
			activity.loadContentInfo(couponCode);
			activity.couponDialog.dismiss();
		}
	}
}
