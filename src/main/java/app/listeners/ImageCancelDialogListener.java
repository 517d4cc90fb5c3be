/*
 * Dialog button handler that only cancels the dialog; the activity passed to the constructor is
 * not kept.
 */
package app.listeners;

import android.content.DialogInterface;

import com.app.limelightmediaapp.activities.ActivityWebViewImage;

public class ImageCancelDialogListener implements DialogInterface.OnClickListener {

    public ImageCancelDialogListener(ActivityWebViewImage activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

}
