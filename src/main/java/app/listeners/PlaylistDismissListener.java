package app.listeners;

import android.content.DialogInterface;

import com.app.limelightmediaapp.activities.ActivityPlaylistDetails;

public final class PlaylistDismissListener implements DialogInterface.OnDismissListener {
    public final ActivityPlaylistDetails activity;

    public PlaylistDismissListener(ActivityPlaylistDetails activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Collapses the playlist bottom sheet whenever the dialog goes away, so the sheet is never
        // left expanded behind a closed dialog.
        activity.bottomSheetBehavior.setState(4);
    }
}
