package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.app.limelightmediaapp.activities.ActivityFullScreenImage;

/**
 * Settings button of the full-screen image's permission dialog: opens this app's page in the
 * system settings, so a permanently denied storage permission can be granted there.
 */
public class OpenAppSettingsListener implements DialogInterface.OnClickListener {
    public final ActivityFullScreenImage activity;

    public OpenAppSettingsListener(ActivityFullScreenImage activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is cancelled before leaving, so it is not showing when the user comes back.
        dialog.cancel();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package Uri with this app's name opens the settings page of this app rather than the
        // settings list.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        // Request code 101, as the other permission dialogs of the app use.
        activity.startActivityForResult(intent, 101);
    }
}
