/*
 * Dialog button handler on the profile screen that cancels the dialog and opens the system details
 * settings screen for this app's own package.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.app.limelightmediaapp.activities.ActivityProfile;

public class AppSettingsClickListener implements DialogInterface.OnClickListener {
    public final ActivityProfile activity;

    public AppSettingsClickListener(ActivityProfile activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        ActivityProfile controller = activity;
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" URI carrying the app's own package name tells the settings screen which
        // app's details to show.
        Uri uri = Uri.fromParts("package", controller.getPackageName(), null);
        intent.setData(uri);
        // Request code 101 lets the profile activity recognise this result when the user comes
        // back.
        controller.startActivityForResult(intent, 101);
    }
}
