package app.content;

import android.content.DialogInterface;

//ProfileFragment
public final class CouponSheetDismissListener implements DialogInterface.OnDismissListener {
    /**
     * Fragment whose coupon sheet behavior is reset on dismiss.
     */
    public final ProfileFragment fragment;

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Passes state 4 so the sheet behavior matches the closed dialog.
        fragment.couponSheetBehavior.setState(4);
    }

    public CouponSheetDismissListener(ProfileFragment profileFragment) {
        fragment = profileFragment;
    }
}
