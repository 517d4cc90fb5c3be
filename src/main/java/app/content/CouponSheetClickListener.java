/*
 * Opens a ProfileFragment's coupon bottom sheet on click. It expands the sheet behaviour, empties
 * the coupon code field, and then shows the sheet.
 */
package app.content;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class CouponSheetClickListener implements View.OnClickListener {
    public final ProfileFragment fragment;

    public CouponSheetClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ProfileFragment owner = this.fragment;
        // The sheet behaviour is expanded before the sheet is shown.
        owner.couponSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        // The field is cleared on every opening, so an earlier entry never shows again.
        owner.couponCodeInput.setText("");
        owner.couponSheet.show();
    }
}
