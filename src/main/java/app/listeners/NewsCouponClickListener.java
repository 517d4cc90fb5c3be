/*
 * Click handler on the news detail screen that expands the bottom sheet, clears the coupon code
 * field and shows the coupon dialog, so every opening starts with an empty code field.
 */
package app.listeners;

import android.view.View;

import com.app.limelightmediaapp.activities.ActivityNewsDetail;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

/** @noinspection NullableProblems*/
public final class NewsCouponClickListener implements View.OnClickListener {
    public final ActivityNewsDetail detail;

    public NewsCouponClickListener(final ActivityNewsDetail detail) {
        this.detail = detail;
    }

    @Override
    public final void onClick(View view) {
        final ActivityNewsDetail activity = detail;
        activity.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        activity.couponCodeInput.setText("");
        activity.couponDialog.show();
    }
}
