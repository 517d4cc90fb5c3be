package app.content;

import androidx.appcompat.app.AlertDialog;

import com.app.limelightmediaapp.R;

import app.media.StoragePaths;

/**
 * Runs after the logout request: on success the session is cleared and the fragment shows the
 * logged-out state, otherwise the error is shown.
 */
public class LogoutCompleteRunnable implements Runnable {
    public final ProfileFragment.LogoutTask task;

    public LogoutCompleteRunnable(ProfileFragment.LogoutTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // The progress dialog may be missing or already closed, so it is dismissed only while
        // showing.
        if (task.progressDialog != null && task.progressDialog.isShowing()) {
            task.progressDialog.dismiss();
        }
        ProfileFragment fragment = task.fragment;
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        // LogoutTask leaves 1 in the shared result flag after a 200, 0 otherwise.
        if (StoragePaths.sequence == 1) {
            // Session fields are cleared before loadUserProfile, so the profile is rebuilt in the
            // logged-out state.
            fragment.app.setLoggedIn(false);
            fragment.app.setUserInfo("");
            fragment.app.setPasswordMD5("");
            builder.setMessage(R.string.logout_success);
            fragment.loadUserProfile();
        } else {
            builder.setTitle(task.errorTitle);
            builder.setMessage(task.errorMessage);
        }
        builder.setPositiveButton(R.string.dialog_ok, null);
        // Not cancelable, so the user has to confirm with OK.
        builder.setCancelable(false);
        builder.show();
    }
}
