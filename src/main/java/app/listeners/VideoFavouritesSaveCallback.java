/*
 * Receives the reply to the favourites upload started by VideoFavouritesSaveTask; neither a reply
 * nor a failure changes anything on the screen.
 */
package app.listeners;

import com.app.limelightmediaapp.activities.ActivityVideoDetails;

import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoFavouritesSaveCallback implements Callback<JsonObject> {
    public VideoFavouritesSaveCallback(ActivityVideoDetails videoActivity) {

    }
    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable throwable) {
    }
}
