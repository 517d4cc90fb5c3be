/*
 * Handles the reply to a payment start request for the buy-credit screen. A successful reply is
 * parsed into activity.initTransResponse and its order id is copied to activity.orderId. Then, if
 * paymentHelper.getPaytmVersion returns a version, the bottom sheet is expanded and the payment
 * dialog is shown; otherwise startFallbackPayment runs. The view is made clickable again on every
 * reply and on failure.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.activities.ActivityBuyCredit;
import com.app.limelightmediaapp.models.paytm.PaytmInitTransResponse;
import com.google.gson.Gson;

import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BuyCreditPaymentCallback implements Callback<JsonObject> {
    public final ActivityBuyCredit activity;
    public final View view;

    public BuyCreditPaymentCallback(ActivityBuyCredit activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        if (response.isSuccessful()) {

            activity.initTransResponse = (new Gson()).fromJson(response.body(), PaytmInitTransResponse.class);


            activity.orderId = activity.initTransResponse.getOrderID();
            if (activity.paymentHelper.getPaytmVersion(activity.getBaseContext()) != null) {
                // State 3 is BottomSheetBehavior.STATE_EXPANDED; BuyCreditDismissListener
                // collapses the sheet again when the dialog closes.
                activity.bottomSheetBehavior.setState(3);
                activity.paymentDialog.show();
            } else {
                activity.startFallbackPayment();
            }
        }

        // This also runs for unsuccessful status codes, which only re-enable the view and show no
        // message.
        view.setClickable(true);
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable throwable) {
        Toast.makeText(view.getContext(), activity.getResources().getString(R.string.errorUnknownMsg), Toast.LENGTH_LONG).show();
        view.setClickable(true);
    }
}
