package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.activities.ActivityGenerateVoucher;
import com.app.limelightmediaapp.models.paytm.PaytmInitTransResponse;

/**
 * Handles the transaction start response; the anchor view is clickable again after any outcome.
 */
public class VoucherCallback implements m.d_2<e.g.c.t> {

	public final View anchorView;
	public final ActivityGenerateVoucher voucherActivity;

	public VoucherCallback(final ActivityGenerateVoucher voucherActivity, final View anchorView) {
		super();
		this.voucherActivity = voucherActivity;
		this.anchorView = anchorView;
	}

	@Override
	public void a(final m.b<e.g.c.t> call, final m.c0<e.g.c.t> response) {
		// Only a successful response is parsed; its order id is kept on the activity for the later
		// steps.
		if (response.a()) {
			final e.g.c.k_2 converter = new e.g.c.k_2();
			voucherActivity.initTransResponse = converter.b(response.b, PaytmInitTransResponse.class);
			voucherActivity.orderId = voucherActivity.initTransResponse.getOrderID();
			// With no stored account the transaction starts at once; otherwise the bottom sheet is
			// shown expanded first.
			if (voucherActivity.accountHelper.getAccount(voucherActivity.getBaseContext()) == null) {
				voucherActivity.startTransaction();
			} else {
				voucherActivity.bottomSheetBehavior.N(3);
				voucherActivity.bottomSheetDialog.show();
			}
		}
		// Runs on both success and failure, so a failed request does not leave the button
		// disabled.
		anchorView.setClickable(true);
	}

	@Override
	public void b(final m.b<e.g.c.t> call, final Throwable t) {
		Toast.makeText(anchorView.getContext(), voucherActivity.getResources().getString(R.string.errorUnknownMsg), Toast.LENGTH_LONG).show();
		anchorView.setClickable(true);
	}
}
