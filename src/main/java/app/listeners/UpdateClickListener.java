package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.app.limelightmediaapp.activities.MainActivity;

/**
 * Update button of the blocking handshake/provision dialog: opens the app's store page and leaves
 * the main screen, which cannot be used with this version.
 */
public final class UpdateClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public UpdateClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The installed package name forms the store id, so the link follows whatever package is
        // running.
        Uri storePage = Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(new Intent(Intent.ACTION_VIEW, storePage));
        // This screen is finished right after the store page is launched.
        activity.finish();
    }
}
