/*
 * Click listener on the news detail screen that opens ActivityGenerateVoucher. The intent is built
 * with the clicked view's context, and the stored activity starts it.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.app.limelightmediaapp.activities.ActivityGenerateVoucher;
import com.app.limelightmediaapp.activities.ActivityNewsDetail;

public final class VoucherClickListener implements View.OnClickListener {

	public final ActivityNewsDetail activity;

	public VoucherClickListener(final ActivityNewsDetail activity) {
		this.activity = activity;
	}

	@Override public final void onClick(final View view) {
		activity.startActivity(new Intent(view.getContext(), ActivityGenerateVoucher.class));
	}

}
