/*
 * Click handler that closes the buy-credit result dialog and then finishes the buy-credit screen;
 * TransactionResultRunnable attaches it to the close button of a successful transaction.
 */
package app.listeners;

import android.app.Dialog;
import android.os.StrictMode;
import android.view.View;

import com.app.limelightmediaapp.activities.ActivityBuyCredit;

import java.util.Objects;

public final class CloseBuyCreditDialogListener implements View.OnClickListener {
  public final ActivityBuyCredit activity;
  public final Dialog dialog;

  public CloseBuyCreditDialogListener(ActivityBuyCredit activity, Dialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view) {
    // A missing activity throws a NullPointerException here, before the dialog is touched.
    Objects.requireNonNull(activity);
    // StrictMode is set to detect every check on this thread and only log violations.
    StrictMode.setThreadPolicy((new StrictMode.ThreadPolicy.Builder()).detectAll().penaltyLog().build());
    dialog.dismiss();
    activity.finish();
  }
}
