package app.listeners;

import android.view.View;

import com.app.limelightmediaapp.activities.ActivityVideoDetails;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Expands the bottom sheet and opens an empty input dialog.
 */
public final class VideoCouponClickListener implements View.OnClickListener {
    public final ActivityVideoDetails activity;

    public VideoCouponClickListener(ActivityVideoDetails activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The sheet is expanded before the input is cleared and the dialog is shown.
        this.activity.sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        // This clears any text left from an earlier coupon, so the dialog opens empty.
        this.activity.inputField.setText("");
        // The same dialog object is shown again on every click.
        this.activity.inputDialog.show();
    }
}
