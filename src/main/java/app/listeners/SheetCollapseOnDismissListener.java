/*
 * Dismiss listener that puts the news detail screen's bottom sheet back into the collapsed state
 * when its dialog closes, reversing the expansion done by the coupon click handler.
 */
package app.listeners;

import android.content.DialogInterface;

import com.app.limelightmediaapp.activities.ActivityNewsDetail;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class SheetCollapseOnDismissListener implements DialogInterface.OnDismissListener {
    public final ActivityNewsDetail detail;

    public SheetCollapseOnDismissListener(final ActivityNewsDetail detail) {
        this.detail = detail;
    }

    @Override
    public final void onDismiss(final DialogInterface unused) {
        detail.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }
}
