/*
 * Handles a tap on a video's like control by asking the activity behind the adapter's callback to
 * set the opposite of the video's current Liked state. It sends 1 to like or 0 to unlike, along
 * with the user's email, the value from getPasswordMD5 and the row position. The user info is read
 * from JSON with Gson only when the app reports a login, and without it the login screen opens
 * instead. Nothing happens when the adapter has no callback.
 */
package app.ui.home;

import android.content.Intent;
import android.view.View;

import com.app.limelightmediaapp.activities.ActivityUserLogin;
import com.app.limelightmediaapp.activities.LeMeActivity.LeMeActivityListener;
import com.app.limelightmediaapp.models.LeMeVideo;
import com.app.limelightmediaapp.models.UserInfo;
import com.google.gson.Gson;

public final class VideoLikeClickListener implements View.OnClickListener {
    public final LemeVideoAdapter owner;
    public final LeMeVideo video;
    public final int position;

    public VideoLikeClickListener(LemeVideoAdapter owner, LeMeVideo video, int position) {
        this.owner = owner;
        this.video = video;
        this.position = position;
    }

    @Override
    public final void onClick(View it) {
        LemeVideoAdapter adapter = this.owner;
        LeMeVideo video = this.video;
        int position = this.position;
        LemeVideoAdapter.LemeAdapterCallback callback = adapter.callback;
        if (callback != null) {
            boolean isLiked = !video.Liked;
            String videoId = video.getId();
            // The callback must be a LeMeActivityListener, or this cast throws.
            LeMeActivityListener listener = (LeMeActivityListener) callback;
            UserInfo userInfo = listener.activity.app.isLoggedIn() ? new Gson().fromJson(listener.activity.app.getUserInfo(), UserInfo.class) : null;
            if (userInfo != null) {
                listener.activity.likeVideo(userInfo.Email, listener.activity.app.getPasswordMD5(), videoId, isLiked ? 1 : 0, position);
            } else {
                Intent intent;
                intent = new Intent(listener.activity, ActivityUserLogin.class);

                listener.activity.startActivity(intent);
            }
        }
    }
}
