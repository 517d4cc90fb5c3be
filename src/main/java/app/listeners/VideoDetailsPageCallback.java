package app.listeners;

import com.app.limelightmediaapp.activities.ActivityVideoDetails;

import e.g.c.t;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A callback that ignores both success and failure, so a save result is never reported.
 */
public class VideoDetailsPageCallback implements Callback<t> {
    public VideoDetailsPageCallback(ActivityVideoDetails videoActivity) {

    }
    @Override
    public void onResponse(Call<t> call, Response<t> response) {

    }

    @Override
    public void onFailure(Call<t> call, Throwable throwable) {
    }
}
