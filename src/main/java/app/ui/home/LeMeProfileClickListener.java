/*
 * Opens the profile of a video's uploader when its view is tapped. Nothing happens unless the
 * adapter has a callback, which is cast to LeMeActivity.LeMeActivityListener to reach the
 * activity. The activity is paused first. If saved user info can be parsed, the detail fragment
 * opens with the video's user id, name, image and description; otherwise the login screen is
 * started.
 */
package app.ui.home;

import android.content.Intent;
import android.view.View;

import com.app.limelightmediaapp.activities.ActivityUserLogin;
import com.app.limelightmediaapp.activities.LeMeActivity;
import com.app.limelightmediaapp.models.LeMeVideo;
import com.app.limelightmediaapp.models.UserInfo;

import com.google.gson.Gson;

public final class LeMeProfileClickListener implements View.OnClickListener {

    public final LemeVideoAdapter adapter;
    public final LeMeVideo video;

    public LeMeProfileClickListener(LemeVideoAdapter adapter, LeMeVideo video) {
        this.adapter = adapter;
        this.video = video;
    }

    @Override
    public final void onClick(View view) {

           if (adapter.callback != null) {
                String userId = video.getUserId();
                String userName = video.getUserName();
                String userImage = video.getUserImage();
                String description = video.getDescription();
                // adapter.callback must be a LeMeActivityListener, or this cast throws.
                final LeMeActivity.LeMeActivityListener listener = (LeMeActivity.LeMeActivityListener) adapter.callback;
                // onPause is invoked directly in both branches, before the login check decides
                // where to go.
                listener.activity.onPause();

                UserInfo savedUserInfo = null;
                if (listener.activity.app.isLoggedIn()) {
                    // User info is parsed only when isLoggedIn is true. If the parse yields null,
                    // the user is treated as logged out and sent to login.
                    savedUserInfo = new Gson().fromJson(listener.activity.app.getUserInfo(), UserInfo.class);
                }

                // Only logged-in users may open the profile; others go to login
                if (savedUserInfo != null) {
                    LeMeActivity.showDetailFragment(listener.activity, userId, userName, userImage, description);
                } else {
                    listener.activity.startActivity(new Intent(listener.activity, ActivityUserLogin.class));
                }
            }

    }
}
