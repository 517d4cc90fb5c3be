/*
 * A tap sends the coupon code with the user's email and hashed password through the fragment's API
 * service. The call is kept in the fragment so that a newer tap can cancel it. Every response ends
 * in a dialog: the account's credit on 200, otherwise a generic error that the server's own
 * message replaces for 401 or 500.
 */
package app.content;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.activities.ActivityUserLogin;
import com.app.limelightmediaapp.models.APIError;
import com.app.limelightmediaapp.models.UserAccountInfo;
import com.app.limelightmediaapp.models.UserInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The redeem button of the coupon sheet: redeems the typed coupon code for the signed-in user and
 * shows the new wallet balance or the server's error.
 */
public final class RedeemCouponClickListener implements View.OnClickListener {
    public final ProfileFragment fragment;

    public RedeemCouponClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        String voucher = fragment.couponCodeInput.getText().toString().trim();
        // Only a signed-in user can redeem; others are sent to the login screen.
        if (!fragment.app.isLoggedIn()) {
            fragment.couponSheet.dismiss();
            fragment.startActivity(new Intent(view.getContext(), ActivityUserLogin.class));
            return;
        }
        // The user record is stored in the application as JSON and is parsed on each tap to get
        // the email.
        UserInfo user = new Gson().fromJson(fragment.app.getUserInfo(), UserInfo.class);
        // An earlier redeem that is still running is cancelled first, so only the newest tap shows
        // a dialog.
        if (fragment.redeemCall != null && fragment.redeemCall.isExecuted()) {
            fragment.redeemCall.cancel();
            fragment.redeemCall = null;
        }
        fragment.redeemCall = fragment.apiService.postRedeemContent(fragment.app.getApiKey(), user.Email,
                fragment.app.getPasswordMD5(), voucher);
        fragment.redeemCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                // Only exactly 200 counts as success; any other code, such as 404, keeps the
                // generic title and message set below.
                if (response.code() == 200) {
                    UserAccountInfo account = new Gson().fromJson(response.body(), UserAccountInfo.class);
                    // The sheet closes only on success, so after an error the typed code stays
                    // there for another try.
                    fragment.couponSheet.dismiss();
                    builder.setTitle(R.string.dialog_success);
                    builder.setMessage(fragment.getString(R.string.txt_wallet_balance) + ": " + account.Credit);
                } else {
                    builder.setTitle(R.string.errorUnknown);
                    builder.setMessage(R.string.errorUnknownMsg);
                    if (response.errorBody() != null && (response.code() == 401 || response.code() == 500)) {
                        try {
                            APIError error = new Gson().fromJson(response.errorBody().string(), APIError.class);
                            if (error != null) {
                                // The server's Message becomes the title and its Description the
                                // body, in place of the generic text.
                                builder.setTitle(error.Message);
                                builder.setMessage(error.Description);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                builder.setPositiveButton(R.string.dialog_ok, null);
                builder.show();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }
}
