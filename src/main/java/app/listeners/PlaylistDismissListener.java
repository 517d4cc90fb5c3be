/*
 * When a dialog on ActivityPlaylistDetails is dismissed, the activity's bottom sheet is set to
 * collapsed, whatever state it was in before.
 */
package app.listeners;

import android.content.DialogInterface;

import com.app.limelightmediaapp.activities.ActivityPlaylistDetails;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class PlaylistDismissListener implements DialogInterface.OnDismissListener {
    public final ActivityPlaylistDetails activity;

    public PlaylistDismissListener(ActivityPlaylistDetails activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }
}
