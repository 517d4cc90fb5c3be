/*
 * Collapses the buy-credit screen's bottom sheet whenever the dialog this listener is set on is
 * dismissed, whatever closed it: a button, the back key or a touch outside.
 */
package app.listeners;

import android.content.DialogInterface;

import com.app.limelightmediaapp.activities.ActivityBuyCredit;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class BuyCreditDismissListener implements DialogInterface.OnDismissListener {
    public final ActivityBuyCredit activity;

    public BuyCreditDismissListener(ActivityBuyCredit activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // BuyCreditPaymentCallback expands the sheet again when the next payment starts.
        this.activity.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }
}
