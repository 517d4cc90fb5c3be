/*
 * Dialog button handler for ActivityProfile that cancels the dialog whose button was pressed; the
 * activity argument and the button index are ignored.
 */
package app.listeners;

import android.content.DialogInterface;

import com.app.limelightmediaapp.activities.ActivityProfile;

public class ProfileCancelListener implements DialogInterface.OnClickListener {
    public ProfileCancelListener(ActivityProfile activityProfile) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
