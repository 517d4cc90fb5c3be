/*
 * Shows a notice that the profile image was updated, using the upload task's activity. The dialog
 * cannot be cancelled, so OK is the only way out, and pressing it finishes the profile activity.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.activities.ActivityProfile;

public class ProfileImageUpdatedRunnable implements Runnable {
    public final ActivityProfile.AvatarUploadTask owner;

    public ProfileImageUpdatedRunnable(ActivityProfile.AvatarUploadTask task) {
        this.owner = task;
    }

    @Override
    public void run() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(owner.activity);
        dialogBuilder.setMessage(owner.activity.getResources().getString(R.string.profile_image_updated));
        dialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                owner.activity.finish();
            }
        });
        dialogBuilder.setCancelable(false);
        dialogBuilder.show();
    }
}
