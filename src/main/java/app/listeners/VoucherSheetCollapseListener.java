/*
 * Dismiss listener for the voucher dialog. The dialog passed in is not used: only the activity's
 * bottomSheetBehavior field is set to collapsed, so that field must be assigned before the dialog
 * is dismissed.
 */
package app.listeners;

import android.content.DialogInterface;

import com.app.limelightmediaapp.activities.ActivityGenerateVoucher;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Collapses the voucher bottom sheet whenever the dialog closes, by any means.
 */
public final class VoucherSheetCollapseListener implements DialogInterface.OnDismissListener {
    public final ActivityGenerateVoucher activity;
    public VoucherSheetCollapseListener(ActivityGenerateVoucher activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.activity.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }
}
