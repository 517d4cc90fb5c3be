package app.content;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.models.UserInfo;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * The logout button of the account fragment: asks for confirmation, then logs the user out on the
 * server through LogoutTask.
 */
public final class LogoutClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
    public final ProfileFragment.ValidateUserTask task;

    public LogoutClickListener(ProfileFragment.ValidateUserTask task) {
        this.task = task;
    }

    @Override
    public final void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(task.accountFragment.getActivity());
        builder.setTitle(R.string.logout_title);
        builder.setMessage(R.string.logout_message);
        builder.setPositiveButton(R.string.dialog_yes, this);
        builder.setNegativeButton(R.string.dialog_cancel, null);
        builder.show();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ProfileFragment fragment = task.accountFragment;
        UserInfo user = fragment.userInfo;
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("apiKey", fragment.app.getApiKey()));
        params.add(new BasicNameValuePair("email", user.Email));
        params.add(new BasicNameValuePair("password", fragment.app.getPasswordMD5()));
        fragment.new LogoutTask(params).execute(new String[]{"https://api.video-platform.example/v1/provision/user/logout"});
    }
}
