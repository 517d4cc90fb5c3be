/*
 * Handles the reply to a voucher transaction start request. A successful reply is parsed into the
 * Paytm init response, and its order id is stored on the activity. The transaction then starts at
 * once when no Paytm version is found; otherwise the bottom sheet is shown. Both callbacks make
 * the anchor view clickable again so it can be pressed again.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.activities.ActivityGenerateVoucher;
import com.app.limelightmediaapp.models.paytm.PaytmInitTransResponse;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VoucherCallback implements Callback<JsonObject> {

	public final View anchorView;
	public final ActivityGenerateVoucher voucherActivity;

	public VoucherCallback(final ActivityGenerateVoucher voucherActivity, final View anchorView) {
		super();
		this.voucherActivity = voucherActivity;
		this.anchorView = anchorView;
	}

	@Override
	public void onResponse(final Call<JsonObject> call, final Response<JsonObject> response) {
		// An unsuccessful HTTP status shows nothing and only restores the click.
		if (response.isSuccessful()) {
			final Gson converter = new Gson();
			voucherActivity.initTransResponse = converter.fromJson(response.body(), PaytmInitTransResponse.class);
			voucherActivity.orderId = voucherActivity.initTransResponse.getOrderID();
			if (voucherActivity.accountHelper.getPaytmVersion(voucherActivity.getBaseContext()) == null) {
				voucherActivity.startTransaction();
			} else {
				// In BottomSheetBehavior, state 3 is the expanded state.
				voucherActivity.bottomSheetBehavior.setState(3);
				voucherActivity.bottomSheetDialog.show();
			}
		}
		anchorView.setClickable(true);
	}

	@Override
	public void onFailure(final Call<JsonObject> call, final Throwable t) {
		Toast.makeText(anchorView.getContext(), voucherActivity.getResources().getString(R.string.errorUnknownMsg), Toast.LENGTH_LONG).show();
		anchorView.setClickable(true);
	}
}
