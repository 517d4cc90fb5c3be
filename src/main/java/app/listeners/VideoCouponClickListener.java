package app.listeners;

import android.view.View;

import com.app.limelightmediaapp.activities.ActivityVideoDetails;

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
        // State 3 is passed to the sheet behaviour before the input is cleared and the dialog is
        // shown.
        this.activity.sheetBehavior.setState(3);
        this.activity.inputField.setText("");
        this.activity.inputDialog.show();
    }
}
