/*
 * Finishes a registration run by ActivityUserRegister.RegisterTask. It first closes the task's
 * progress dialog if it is showing, then acts on the shared StoragePaths.sequence value. With 0 it
 * shows a non-cancelable alert holding the task's title and message. With 1 it stores the
 * logged-in flag, the user info as JSON and the password hash in MyApplication, then subscribes to
 * a messaging topic built from the user's email; any other value only closes the progress dialog.
 */
package app.listeners;

import android.app.ProgressDialog;

import androidx.appcompat.app.AlertDialog;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.activities.ActivityUserRegister;
import com.app.limelightmediaapp.activities.MyApplication;
import app.media.StoragePaths;
import app.util.ViewHelper;
import com.app.limelightmediaapp.models.UserInfo;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Objects;

public class RegisterSuccessTask implements Runnable {
    public final ActivityUserRegister.RegisterTask registerTask;

    public RegisterSuccessTask(ActivityUserRegister.RegisterTask registerTask) {
        this.registerTask = registerTask;
    }

    @Override
    public void run() {
        ProgressDialog progressDialog = this.registerTask.progressDialog;
        if (progressDialog != null && progressDialog.isShowing()) {
            this.registerTask.progressDialog.dismiss();
        }
        ActivityUserRegister.RegisterTask task = this.registerTask;
        ActivityUserRegister activityUserRegister = task.activity;
        String title = task.title;
        String message = task.message;
        UserInfo userInfo = task.userInfo;
        Objects.requireNonNull(activityUserRegister);
        MyApplication instance = MyApplication.getInstance();
        int i = StoragePaths.sequence;
        if (i == 0) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activityUserRegister);
            alertDialogBuilder.setTitle(title);
            alertDialogBuilder.setMessage(message);
            alertDialogBuilder.setPositiveButton(R.string.dialog_ok, null);
            // Because the alert can't be cancelled, it stays up until OK is pressed; the OK button
            // has no listener, so pressing it just closes the alert.
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.show();
        } else if (i == 1) {
            instance.setLoggedIn(true);
            instance.setUserInfo(new com.google.gson.Gson().toJson(userInfo));
            instance.setPasswordMD5(activityUserRegister.passwordMd5);
            String email = userInfo.Email.replace('@', '_');
            FirebaseMessaging.getInstance().subscribeToTopic(ViewHelper.newBuilder("V3_").append(email.toUpperCase()).toString());
        }
    }
}
