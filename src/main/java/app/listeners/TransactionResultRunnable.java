/*
 * Shows the outcome of a payment validation once the ValidateTransactionTask is done, after first
 * closing the task's progress dialog. StoragePaths.sequence picks the presentation. A value of 0
 * gives a plain alert with the task's message, and 1 gives the custom voucher dialog filled in
 * from the Paytm response's result code. Any other value gives an alert with the task's own title
 * and message.
 */
package app.listeners;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.activities.ActivityBuyCredit;
import com.app.limelightmediaapp.models.paytm.PaytmValidateTransResponse;

import java.util.Objects;

import app.media.StoragePaths;

public final class TransactionResultRunnable implements Runnable {
  public final ActivityBuyCredit.ValidateTransactionTask owner;

  public TransactionResultRunnable(ActivityBuyCredit.ValidateTransactionTask task) {
    this.owner = task;
  }

  @Override
  public final void run() {
    // The null and showing checks let this run whether or not a progress dialog was ever created.
    if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
      owner.progressDialog.dismiss();
    }

    final ActivityBuyCredit activity = owner.activity;
    String errorTitle = owner.title;
    String errorMessage = owner.message;
    PaytmValidateTransResponse response = owner.result;

    Objects.requireNonNull(activity);

    int sequence = StoragePaths.sequence;
    // sequence is read once, so that single value decides the branch even if the static field
    // changes during the call.
    if (sequence == 0) {
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);

      // This path uses the fixed whops title and ignores the task's title.
      builder.setTitle(R.string.whops);
      builder.setMessage(errorMessage);
      builder.setPositiveButton(R.string.dialog_ok, null);
      builder.setCancelable(false);

      builder.show();
    }
    else if (sequence == 1) {
      // custom dialog
      final Dialog dialog = new Dialog(activity);
      dialog.setContentView(R.layout.custom_dialog_voucher);
      dialog.setTitle("");

      TextView statusText = (TextView) dialog.findViewById(R.id.status_text);
      TextView statusDescText = (TextView) dialog.findViewById(R.id.status_desc_text);
      ImageView statusImage = (ImageView) dialog.findViewById(R.id.status_image);
      Button closeButton = (Button) dialog.findViewById(R.id.close_btn);
      ImageView btn_close = (ImageView) dialog.findViewById(R.id.btn_close);
      // In every outcome the small close icon gets its own listener, separate from the main button
      // set below.
      btn_close.setOnClickListener(new TransactionDialogCloseListener(dialog));

      // response must be non-null on this path. A result code of "01" shows the success text with
      // the activity's creditAmount, and its button also finishes the screen.
      if ("01".equals(response.getResultInfo().getResultCode())) {
        statusText.setText(activity.getResources().getString(R.string.successful_transaction));
        statusDescText.setText(String.format(activity.getResources().getString(R.string.successful_transaction_credit_desc), activity.creditAmount));
        statusImage.setImageResource(R.drawable.ic_done_large);
        closeButton.setText(activity.getResources().getString(R.string.title_menu_close));
        closeButton.setOnClickListener(new CloseBuyCreditDialogListener(activity, dialog));
      }
      else if ("294".equals(response.getResultInfo().getResultCode())) {
        // Code "294" uses the failed title with the pending description, and its button only
        // dismisses the dialog, leaving the buy-credit screen open.
        statusText.setText(activity.getResources().getString(R.string.failed_transaction));
        statusDescText.setText(activity.getResources().getString(R.string.pending_transaction_desc));
        statusImage.setImageResource(R.drawable.ic_failed_large);
        closeButton.setText(activity.getResources().getString(R.string.title_menu_close));
        closeButton.setOnClickListener(new DismissDialogClickListener(dialog));
      }
      else {
        // Every other code shows the failure text and labels the button retry.
        statusText.setText(activity.getResources().getString(R.string.failed_transaction));
        statusDescText.setText(activity.getResources().getString(R.string.failed_transaction_desc));
        statusImage.setImageResource(R.drawable.ic_failed_large);
        closeButton.setText(activity.getResources().getString(R.string.retry));
        closeButton.setOnClickListener(new DialogDismissClickListener(dialog));
      }

      dialog.show();
    }
    else {
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);

      builder.setTitle(errorTitle);
      builder.setMessage(errorMessage);
      builder.setPositiveButton(R.string.dialog_ok, null);
      builder.setCancelable(false);

      builder.show();
    }
  }
}
