package app.listeners;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.activities.ActivityWebViewImage;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

/**
 * Dexter callback for a multi-permission request made from the web image screen. When the report
 * says any permission is permanently denied, it shows a dialog whose positive button opens the app
 * settings through ImageSettingsDialogListener and whose negative button just cancels. Any other
 * outcome, including all permissions granted, does nothing here.
 */
public class ImagePermissionListener implements MultiplePermissionsListener {

    public final ActivityWebViewImage activity;

    public ImagePermissionListener(ActivityWebViewImage activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        if (report.isAnyPermissionPermanentlyDenied()) {
            // Permission denied for good: offer to open the app settings
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
            builder.setTitle(R.string.permission_msg);
            builder.setMessage(R.string.permission_upload);
            builder.setPositiveButton(R.string.dialog_settings, new ImageSettingsDialogListener(activity));
            builder.setNegativeButton(R.string.dialog_cancel, new ImageCancelDialogListener(activity));
            builder.show();
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        // Continues the request at once, so the system prompt appears again without any rationale
        // being shown first.
        token.continuePermissionRequest();
    }

}
