/*
 * Click listener that closes the voucher dialog and then finishes the voucher screen. Before that
 * it installs a StrictMode thread policy that detects all checks and only logs violations, and
 * that policy stays in force on the calling thread after the screen is gone.
 */
package app.listeners;

import android.app.Dialog;
import android.os.StrictMode;
import android.view.View;

import com.app.limelightmediaapp.activities.ActivityGenerateVoucher;

public final class VoucherCloseClickListener implements View.OnClickListener {
    public final ActivityGenerateVoucher activity;
    public final Dialog dialog;

    public VoucherCloseClickListener(ActivityGenerateVoucher activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        ActivityGenerateVoucher activity = this.activity;
        Dialog dialog = this.dialog;

        StrictMode.ThreadPolicy policy = (new StrictMode.ThreadPolicy.Builder()).detectAll().penaltyLog().build();
        StrictMode.setThreadPolicy(policy);

        dialog.dismiss();
        activity.finish();

    }
}
