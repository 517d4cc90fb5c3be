package app.listeners;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.activities.ActivityGenerateVoucher;

import app.media.StoragePaths;

/**
 * A runnable to complete the result of our continue operation.
 */
public class VoucherResultRunnable implements Runnable {

	/**
	 * The task holding the result of the continue operation.
	 */
	public final ActivityGenerateVoucher.ValidateTransactionTask holder;

	/**
	 * Initialize ourselves with the result task.
	 *
	 * @param holder The result task.
	 */
	public VoucherResultRunnable(final ActivityGenerateVoucher.ValidateTransactionTask holder) {
		super();
		this.holder = holder;
	}

	/**
	 * Dismisses progress, then shows the result in one of three styles chosen by the configured
	 * dialog style.
	 */
	@Override
	public void run() {
		/*
		 * Dismiss the progress dialog, if it is visible.
		 */
		if ((holder.progressDialog != null) && holder.progressDialog.isShowing()) {
			holder.progressDialog.dismiss();
		}
		/*
		 * Depending on the configured dialog style, determine the dialog to build.
		 */
		final int dialogStyle = StoragePaths.sequence;
		AlertDialog.Builder builder;
		// Style 0 uses a fixed generic title, style 1 a custom layout dialog, any other value the
		// task's own title.
		if (dialogStyle == 0) {
			builder = new AlertDialog.Builder(
				holder.activity
			);
			/*
			 * Set a generic title.
			 */
			builder.setTitle(R.string.whops);
		} else if (dialogStyle == 1) {
			final Dialog dialog = new Dialog(holder.activity);
			dialog.setContentView(R.layout.custom_dialog_voucher);
			dialog.setTitle("");
			// set the custom dialog components - text, image and button
			final TextView statusText = dialog.findViewById(R.id.status_text);
			final TextView statusDescText = dialog.findViewById(R.id.status_desc_text);
			final ImageView statusImage = dialog.findViewById(R.id.status_image);
			final Button dialogButton = dialog.findViewById(R.id.close_btn);
			final ImageView btnClose = dialog.findViewById(R.id.btn_close);
			btnClose.setOnClickListener(new DismissDialogListener(dialog));
			View.OnClickListener listener;
			// Result code "01" means success, "294" gets the pending text, anything else failure
			// with retry.
			if ("01".equals(holder.result.getResultInfo().getResultCode())) {
				statusText.setText(holder.activity.getResources().getString(R.string.successful_transaction_voucher));
				statusDescText.setText(String.format(holder.activity.getResources().getString(R.string.successful_transaction_voucher_desc), holder.activity.valueText.getText()));
				// More than one voucher picks the multi-voucher image; one or fewer the single
				// image.
				if(holder.activity.voucherCount > 1) {
					statusImage.setImageResource(R.drawable.ic_multi_voucher_success_large);
				} else {
					statusImage.setImageResource(R.drawable.ic_single_voucher_success_large);
				}
				dialogButton.setText(holder.activity.getResources().getString(R.string.txt_redeem));
				listener = new VoucherCloseClickListener(holder.activity, dialog);
			} else if ("294".equals(holder.result.getResultInfo().getResultCode())) {
				statusText.setText(holder.activity.getResources().getString(R.string.failed_transaction));
				statusDescText.setText(holder.activity.getResources().getString(R.string.pending_transaction_desc));
				statusImage.setImageResource(R.drawable.ic_failed_large);
				dialogButton.setText(holder.activity.getResources().getString(R.string.title_menu_close));
				listener = new VoucherDismissListener(dialog);
			} else {
				statusText.setText(holder.activity.getResources().getString(R.string.failed_transaction));
				statusDescText.setText(holder.activity.getResources().getString(R.string.failed_transaction_desc));
				statusImage.setImageResource(R.drawable.ic_failed_large);
				dialogButton.setText(holder.activity.getResources().getString(R.string.retry));
				listener = new VoucherRetryClickListener(dialog);
			}
			dialogButton.setOnClickListener(listener);
			dialog.show();
			// The custom dialog is complete here, so the alert builder steps below are skipped.
			return;
		} else {
			builder = new AlertDialog.Builder(holder.activity);
			/*
			 * Set the result title.
			 */
			builder.setTitle(holder.title);
		}
		/*
		 * Set the result message.
		 */
		builder.setMessage(holder.message);
		/*
		 * Add the button.
		 */
		builder.setPositiveButton(
			R.string.dialog_ok,
			null
		);
		/*
		 * Prevent them from cancelling the dialog.
		 */
		builder.setCancelable(false);
		/*
		 * Create and show the dialog.
		 */
		builder.show();
	}
}
