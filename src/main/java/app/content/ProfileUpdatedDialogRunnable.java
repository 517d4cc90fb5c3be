/*
 * Shows a one-button confirmation dialog over the activity of the fragment held by the upload
 * task; the task supplies nothing else.
 */
package app.content;

import androidx.appcompat.app.AlertDialog;

import com.app.limelightmediaapp.R;

/**
 * Confirms the avatar upload once the new image is in place.
 */
public class ProfileUpdatedDialogRunnable implements Runnable {
    public final ProfileFragment.AvatarUploadTask task;

    public ProfileUpdatedDialogRunnable(ProfileFragment.AvatarUploadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(task.fragment.getActivity());
        builder.setMessage(R.string.profile_image_updated);
        // A null listener makes the OK button simply close the dialog.
        builder.setPositiveButton(R.string.dialog_ok, null);
        builder.show();
    }
}
