/*
 * Dialog button handler that sends the user from a denied-permission dialog to this app's page in
 * the system settings.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.app.limelightmediaapp.activities.ActivityWebViewImage;

public class ImageSettingsDialogListener implements DialogInterface.OnClickListener {

    public final ActivityWebViewImage activity;

    public ImageSettingsDialogListener(ActivityWebViewImage activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        // Open this app's page in the system settings
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        // A "package" URI built from the package name selects this app's details page; request
        // code 101 is what the activity receives in onActivityResult when the user returns.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, 101);
    }

}
