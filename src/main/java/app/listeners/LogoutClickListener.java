package app.listeners;

import android.content.DialogInterface;

import com.app.limelightmediaapp.activities.ActivitySetup;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * "Yes" of the setup screen's logout dialog: sends the logout request for the signed-in user. The
 * setup screen's UserInfoTask shows the progress and, on success, clears the session.
 */
public final class LogoutClickListener implements DialogInterface.OnClickListener {
    public final ActivitySetup activity;

    public LogoutClickListener(ActivitySetup activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("apiKey", activity.app.getApiKey()));
        params.add(new BasicNameValuePair("email", activity.userInfo.Email));
        activity.new UserInfoTask(params).execute("https://api.streamhub.example/v1/provision/user/logout");
    }
}
