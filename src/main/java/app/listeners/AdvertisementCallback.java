package app.listeners;

import com.app.limelightmediaapp.activities.MainActivity;
import com.app.limelightmediaapp.models.AdvertisementInfo;
import com.google.gson.Gson;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.net.HttpURLConnection;

/**
 * Stores the advertisement invocation code from the server in the application object.
 */
public class AdvertisementCallback implements Callback<com.google.gson.JsonObject> {

    public final MainActivity activity;

    /**
     * Constructor.
     *
     * @param activity the main activity
     */
    public AdvertisementCallback(final MainActivity activity) {
        super();

        this.activity = activity;
    }

    /**
     * Handles service response.
     *
     * @param call the service call
     * @param response the service response
     */
    @Override public void onResponse(final Call<com.google.gson.JsonObject> call, final Response<com.google.gson.JsonObject> response) {
        // Non-200 responses and failures leave the stored ad info unchanged.
        if (response.code() == HttpURLConnection.HTTP_OK) {
            final AdvertisementInfo info = new Gson().fromJson(response.body(), AdvertisementInfo.class);

            // A body that parses to null is ignored rather than clearing the saved code.
            if (info != null)
                activity.app.setLeMeAdInfo(info.InvocationCode);
        }
    }

    /**
     * Handles the service failure.
     *
     * @param call the service call
     * @param t Throwable
     */
    @Override public void onFailure(final Call<com.google.gson.JsonObject> call, final Throwable t) {
    }
}
