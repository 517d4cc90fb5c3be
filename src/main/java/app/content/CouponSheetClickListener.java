package app.content;

import android.view.View;

/**
 * Opens the coupon bottom sheet with an empty code field.
 */
public final class CouponSheetClickListener implements View.OnClickListener {
    public final ProfileFragment fragment;

    public CouponSheetClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ProfileFragment owner = this.fragment;
        // State 3 is passed to the sheet behaviour before the sheet is shown.
        owner.couponSheetBehavior.setState(3);
        owner.couponCodeInput.setText("");
        owner.couponSheet.show();
    }
}
