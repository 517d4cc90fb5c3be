package app.listeners;

import android.content.DialogInterface;

import com.app.limelightmediaapp.activities.ActivityBuyCredit;

/**
 * Closes the buy-credit bottom sheet once the dialog is dismissed, whatever way it was dismissed.
 */
public final class BuyCreditDismissListener implements DialogInterface.OnDismissListener {
    public final ActivityBuyCredit activity;

    public BuyCreditDismissListener(ActivityBuyCredit activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Passes state 4 to N, the same method that is given 3 when the sheet is opened.
        this.activity.bottomSheetBehavior.setState(4);
    }
}
