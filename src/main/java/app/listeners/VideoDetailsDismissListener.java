package app.listeners;

import android.content.DialogInterface;

import com.app.limelightmediaapp.activities.ActivityVideoDetails;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Collapses the coupon bottom sheet of the video details screen whenever its dialog goes away.
 */
public final class VideoDetailsDismissListener implements DialogInterface.OnDismissListener {
    public final ActivityVideoDetails activity;

    public VideoDetailsDismissListener(ActivityVideoDetails activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // This runs on every dismissal, including back and outside taps, so the sheet never stays
        // expanded after the dialog closes.
        activity.couponSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }
}
