/*
 * Runnable for the registration screen's RegisterTask that dismisses the progress dialog and then
 * either reports or continues. When StoragePaths.sequence is 0, it shows a non-cancelable alert
 * with the task's title and message. Otherwise it starts a LoginTask with the API key and the
 * entered email and password, provided a network is available.
 */
package app.listeners;

import android.widget.Toast;

import app.util.AppUtils;
import app.media.StoragePaths;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.activities.ActivityUserRegister;
import com.app.limelightmediaapp.activities.MyApplication;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RegisterLoginTask implements Runnable {
    public final ActivityUserRegister.RegisterTask dialogTask;

    public RegisterLoginTask(ActivityUserRegister.RegisterTask dialogTask) {
        this.dialogTask = dialogTask;
    }

    @Override
    public void run() {
        // The dialog is dismissed only when it exists and is still showing.
        if (dialogTask.progressDialog != null && dialogTask.progressDialog.isShowing()) {
            dialogTask.progressDialog.dismiss();
        }
        ActivityUserRegister register = dialogTask.register;
        if (StoragePaths.sequence == 0) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(register);
            builder.setTitle(dialogTask.title);
            builder.setMessage(dialogTask.message);
            // With a null listener, OK just closes the alert, and the user stays on the
            // registration screen.
            builder.setPositiveButton(R.string.dialog_ok, null);
            builder.setCancelable(false);
            builder.show();
        } else {
            String apiKey = MyApplication.getInstance().getApiKey();
            ArrayList<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("apiKey", apiKey));
            params.add(new BasicNameValuePair("email", register.email));
            params.add(new BasicNameValuePair("password", register.password));
            if (AppUtils.isNetworkAvailable(register)) {
                register.new LoginTask(params).execute(new String[]{"https://api.provider.example/v1/provision/user/login"});
            } else {
                Toast.makeText(register.getApplicationContext(),
                        register.getResources().getString(R.string.msg_no_network),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
