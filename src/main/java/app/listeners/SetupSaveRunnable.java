package app.listeners;

import com.app.limelightmediaapp.activities.ActivitySetup;

/**
 * A success runnable to complete the setup save operation.
 */
public class SetupSaveRunnable implements Runnable {

	/**
	 * We will be hosted by the host of the save task.
	 */
	public final ActivitySetup.UserInfoTask holder;

	/**
	 * Initialize ourselves with the save task host.
	 *
	 * @param holder The save task host.
	 */
	public SetupSaveRunnable(final ActivitySetup.UserInfoTask holder) {
		super();
		this.holder = holder;
	}

	/**
	 * The dialog may be null or already hidden, so both are checked before dismissing. The error
	 * title and message are always shown, whatever the save produced.
	 */
	@Override
	public void run() {
		// Dismiss the dialog.
		if ((holder.progressDialog != null) && holder.progressDialog.isShowing()) {
			holder.progressDialog.dismiss();
		}
		// Do not forget to show the result.
		holder.activity.showMessageDialog(
			holder.errorTitle,
			holder.errorMessage
		);
	}
}
