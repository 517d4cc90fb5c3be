/*
 * Dexter listener for the permissions requested on the full-screen image screen. When every
 * requested permission is granted, it starts the activity's download task with a URL made from a
 * fixed prefix plus the activity's image name. If any permission is permanently denied, it opens a
 * dialog whose buttons lead to the app settings or cancel. No rationale is shown; the request
 * simply continues.
 */
package app.listeners;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.activities.ActivityFullScreenImage;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

public class FullScreenImagePermissionListener implements MultiplePermissionsListener {
    public final ActivityFullScreenImage image;

    public FullScreenImagePermissionListener(ActivityFullScreenImage image) {
        this.image = image;
    }

    
    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {


        if (report.areAllPermissionsGranted()) {


            // The image name is appended to the prefix as it is, with no encoding, and the task is
            // started on a new inner instance bound to the same activity.
            image.new DownloadImageTask(image).execute(new StringBuilder().append("https://api.mediahost.example/image/").append(image.imageName).toString());
        }

        // check for permanent denial of any permission
        if (report.isAnyPermissionPermanentlyDenied()) {


            // show alert dialog navigating to Settings
            showSettingsDialog(image);
        }
    }

    
    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        // Continuing without showing a rationale hands the request straight back to the system
        // permission prompt.
        token.continuePermissionRequest();
    }

    private void showSettingsDialog(final ActivityFullScreenImage image) {


        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(image);
        builder.setTitle(R.string.permission_msg);

        builder.setMessage(R.string.permission_upload);
        builder.setPositiveButton(R.string.dialog_settings, new OpenAppSettingsListener(image));
        builder.setNegativeButton(R.string.dialog_cancel, new CancelDialogListener(image));

        builder.show();

    }

}
