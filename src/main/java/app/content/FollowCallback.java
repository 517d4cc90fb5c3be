/*
 * Retrofit hands this callback the reply to a follow or unfollow call. The follow flag given at
 * construction decides which button state the fragment shows, not the reply body. Errors surface
 * only for 401 or 500 replies, as a short toast of the server's message.
 */
package app.content;

import android.widget.Toast;

import com.app.limelightmediaapp.models.APIError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reply to a follow or unfollow request: on success the follow button shows the requested state.
 */
public class FollowCallback implements Callback<JsonObject> {
    public final ProfileFragment fragment;
    public final boolean follow;

    public FollowCallback(ProfileFragment fragment, boolean follow) {
        this.fragment = fragment;
        this.follow = follow;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        if (response.isSuccessful()) {
            ProfileFragment.setFollowState(fragment, follow);
        } else if (response.errorBody() != null && (response.code() == 401 || response.code() == 500)) {
            try {
                APIError error = new Gson().fromJson(response.errorBody().string(), APIError.class);
                if (error != null)
                    Toast.makeText(fragment.getContext(), error.Message, Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
    }
}
