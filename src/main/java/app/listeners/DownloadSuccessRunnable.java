package app.listeners;

import android.widget.Toast;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.activities.ActivityFullScreenImage;

/**
 * A runnable that reports a successful download.
 */
public class DownloadSuccessRunnable implements Runnable {

	/**
	 * The host of this success runnable.
	 */
	public final ActivityFullScreenImage.DownloadImageTask holder;

	/**
	 * A constructor to instantiate this runnable.
	 *
	 * @param holder The host of this success runnable.
	 */
	public DownloadSuccessRunnable(final ActivityFullScreenImage.DownloadImageTask holder) {
		super();
		this.holder = holder;
	}

	/**
	 * Toast comes first, then the progress dialog is dismissed; the toast uses the application
	 * context so it does not depend on the task's activity window.
	 */
	@Override
	public void run() {
		/*
		 * Notify the user.
		 */
		Toast.makeText(holder.activity.getApplicationContext(), R.string.download_success, Toast.LENGTH_SHORT).show();
		/*
		 * Dismiss the progress dialog.
		 */
		holder.progressDialog.dismiss();
	}
}
