package app.listeners;

import android.content.DialogInterface;

import com.app.limelightmediaapp.activities.ActivityFullScreenImage;

/**
 * Cancel button of the full-screen image's permission dialog; it only closes the dialog.
 */
public class CancelDialogListener implements DialogInterface.OnClickListener {

    /**
     * The activity is accepted but not kept; cancelling needs only the dialog.
     */
    public CancelDialogListener(ActivityFullScreenImage activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
