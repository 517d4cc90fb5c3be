/*
 * Collapses ProfileFragment's coupon bottom-sheet behavior whenever the dialog it is registered on
 * is dismissed. The fragment reference is fixed at construction and read on each dismissal.
 */
package app.content;

import android.content.DialogInterface;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

//ProfileFragment
public final class CouponSheetDismissListener implements DialogInterface.OnDismissListener {
    public final ProfileFragment fragment;

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Collapses the sheet behavior so it matches the closed dialog.
        fragment.couponSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    public CouponSheetDismissListener(ProfileFragment profileFragment) {
        fragment = profileFragment;
    }
}
