package app.content;

import android.view.View;

import com.app.limelightmediaapp.fragment.FragmentWatchVideos;

import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

/**
 * Hides the send progress and shows the send button again once the request returns, whatever its
 * code, or fails, so the user can send again.
 */
public class WatchCommentCallback implements Callback<JsonObject> {
    public final FragmentWatchVideos fragment;

    public WatchCommentCallback(FragmentWatchVideos fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        // The body and status are not read; any code, errors included, only restores the button.
        fragment.sendProgress.setVisibility(View.GONE);
        fragment.sendButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        // A failed or cancelled request restores the button the same way.
        fragment.sendProgress.setVisibility(View.GONE);
        fragment.sendButton.setVisibility(View.VISIBLE);
    }
}
