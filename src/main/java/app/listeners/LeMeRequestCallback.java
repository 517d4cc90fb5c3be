package app.listeners;

import com.app.limelightmediaapp.activities.LeMeActivity;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Result of the contest hit sent for the video on screen. The hit is sent once per screen; when it
 * did not reach the server the flag is cleared, so the next video shown sends it again.
 */
public class LeMeRequestCallback implements Callback<JsonObject> {
    public final LeMeActivity activity;

    public LeMeRequestCallback(LeMeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        // Any unsuccessful status counts as not delivered. A successful response leaves the flag
        // set, so the hit is not sent again.
        if (!response.isSuccessful()) {
            activity.contestRequested = false;
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        // A cancelled hit was replaced by a newer one, which owns the flag.
        if (!call.isCanceled()) {
            activity.contestRequested = false;
        }
    }
}
