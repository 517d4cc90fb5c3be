/*
 * Like button handler for a WatchVideoAdapter row. Through the adapter's listener, taken as a
 * VideoActionsCallback, it reaches FragmentWatchVideos. A logged-in user with stored info sends
 * postLikeVideo with the API key, email, password hash, video id and the toggled like flag. Anyone
 * else is sent to ActivityUserLogin.
 */
package app.ui.home;

import android.content.Intent;
import android.view.View;

import com.app.limelightmediaapp.activities.ActivityUserLogin;
import app.api.ApiService;
import app.util.AppUtils;
import app.content.LikeCallback;
import app.content.VideoActionsCallback;
import com.app.limelightmediaapp.fragment.FragmentWatchVideos;
import com.app.limelightmediaapp.models.LeMeVideo;
import com.app.limelightmediaapp.models.UserInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import retrofit2.Call;

public final class WatchVideoLikeClickListener implements View.OnClickListener {
    public final WatchVideoAdapter holder;
    public final LeMeVideo video;
    public final int position;

    public WatchVideoLikeClickListener(WatchVideoAdapter holder, LeMeVideo video, int position) {
        this.holder = holder;
        this.video = video;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        WatchVideoAdapter adapter = holder;
        LeMeVideo video = this.video;
        int position = this.position;
        WatchVideoAdapter.WatchActionListener listener = adapter.listener;
        if (listener != null) {
            String id = video.getId();
            // The flag is based on the state held in video when this listener was made; for
            // example, Liked false gives 1.
            int liked = video.Liked ? 0 : 1;
            VideoActionsCallback callback = (VideoActionsCallback) listener;
            UserInfo info;
            // User info is parsed only when the app reports a logged-in session; if parsing still
            // yields null, the user is also sent to log in.
            if (callback.videos.application.isLoggedIn()) {
                info = new Gson().fromJson(callback.videos.application.getUserInfo(), UserInfo.class);
            } else {
                info = null;
            }
            if (info != null) {
                FragmentWatchVideos fragment = callback.videos;
                String email = info.Email;
                String passwordMd5 = fragment.application.getPasswordMD5();
                ApiService apiService = AppUtils.getApiService();
                Call<JsonObject> call = fragment.followCall;
                // An earlier request that has already been executed is cancelled and cleared
                // before the new one takes the followCall slot.
                if (call != null && call.isExecuted()) {
                    fragment.followCall.cancel();
                    fragment.followCall = null;
                }
                fragment.followCall = apiService.postLikeVideo(fragment.application.getApiKey(), email, passwordMd5, id, liked);
                // The like flag (1 like, 0 unlike) and row position go to the callback so it can adjust that
                // row when the reply comes back.
                fragment.followCall.enqueue(new LikeCallback(fragment, liked, position));
            } else {
                callback.videos.startActivity(new Intent(callback.videos.context, ActivityUserLogin.class));
            }
        }
    }
}
