package app.listeners;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.activities.ActivitySetup;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

import app.content.ProfileFragment;

/**
 * Logout of the setup screen and of the account fragment. The account fragment's button asks for
 * confirmation first; "Yes" (of either screen's dialog) sends the logout request for the signed-in
 * user through the screen's task (the setup screen's UserInfoTask, the fragment's LogoutTask),
 * which shows the progress and, on success, clears the session.
 */
public final class LogoutClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
    public final ActivitySetup activity;
    public final ProfileFragment.ValidateUserTask task;

    /**
     * In the setup screen form only activity is set, so the dialog callback takes the setup
     * branch.
     */
    public LogoutClickListener(ActivitySetup activity) {
        this.activity = activity;
        this.task = null;
    }

    /**
     * In the fragment form activity is null, so the dialog callback falls through to the
     * fragment's LogoutTask.
     */
    public LogoutClickListener(ProfileFragment.ValidateUserTask task) {
        this.activity = null;
        this.task = task;
    }

    @Override
    public final void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(task.accountFragment.getActivity());
        builder.setTitle(R.string.logout_title);
        builder.setMessage(R.string.logout_message);
        // This listener handles Yes. Cancel has no handler and only closes the dialog.
        builder.setPositiveButton(R.string.dialog_yes, this);
        builder.setNegativeButton(R.string.dialog_cancel, null);
        builder.show();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The two branches send different parameters. Only the fragment branch also sends the
        // stored password hash.
        List<NameValuePair> params = new ArrayList<>();
        if (activity != null) {
            params.add(new BasicNameValuePair("apiKey", activity.app.getApiKey()));
            params.add(new BasicNameValuePair("email", activity.userInfo.Email));
            activity.new UserInfoTask(params).execute("https://api.streamhub.example/v1/provision/user/logout");
            // Returning here keeps the setup branch from also starting the fragment's task.
            return;
        }
        ProfileFragment fragment = task.accountFragment;
        params.add(new BasicNameValuePair("apiKey", fragment.app.getApiKey()));
        params.add(new BasicNameValuePair("email", fragment.userInfo.Email));
        params.add(new BasicNameValuePair("password", fragment.app.getPasswordMD5()));
        fragment.new LogoutTask(params).execute(new String[]{"https://api.video-platform.example/v1/provision/user/logout"});
    }
}
