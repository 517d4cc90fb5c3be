/*
 * Dexter calls this listener with the outcome of the storage permission request made from the
 * profile fragment. The two checks run independently: a full grant opens the image picker, and any
 * permanent denial shows a dialog whose settings button goes through SettingsClickListener. A
 * denial that is not permanent leads to neither.
 */
package app.content;

import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.app.limelightmediaapp.R;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

/**
 * Opens the gallery to pick a new avatar once storage permissions are granted; a permanent denial
 * offers the app's settings page instead.
 */
public class StoragePermissionListener implements MultiplePermissionsListener {
    public final ProfileFragment fragment;

    public StoragePermissionListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        if (report.areAllPermissionsGranted()) {
            // Request code 1 brings the picked image back to the fragment's onActivityResult.
            Intent intent = new Intent(Intent.ACTION_PICK);
            // The picker accepts any image MIME type.
            intent.setType("image/*");
            fragment.startActivityForResult(intent, 1);
        }

        if (report.isAnyPermissionPermanentlyDenied()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
            builder.setTitle(R.string.permission_msg);
            builder.setMessage(R.string.permission_upload);
            builder.setPositiveButton(R.string.dialog_settings, new SettingsClickListener(fragment));
            builder.setNegativeButton(R.string.dialog_cancel, DismissClickListener.INSTANCE);
            builder.show();
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        // No rationale is shown; continuing lets the permission request go ahead as though none
        // were needed.
        token.continuePermissionRequest();
    }
}
