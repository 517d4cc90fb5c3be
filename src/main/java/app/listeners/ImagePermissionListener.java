package app.listeners;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.activities.ActivityWebViewImage;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

/**
 * Handles the result of the permission request made from the image screen.
 */
public class ImagePermissionListener implements MultiplePermissionsListener {

    public final ActivityWebViewImage activity;

    public ImagePermissionListener(ActivityWebViewImage activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        // Only a permanent denial shows the dialog; a plain denial or a grant does nothing here.
        if (report.isAnyPermissionPermanentlyDenied()) {
            // Permission denied for good: offer to open the app settings
            d.b.c.g_2.a builder = new d.b.c.g_2.a(activity);
            builder.g(R.string.permission_msg);
            builder.b(R.string.permission_upload);
            builder.e(R.string.dialog_settings, new ImageSettingsDialogListener(activity));
            builder.c(R.string.dialog_cancel, new ImageCancelDialogListener(activity));
            builder.h();
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        // Continues the request at once without showing any rationale first.
        token.continuePermissionRequest();
    }

}
