package app.listeners;

import android.widget.Toast;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.activities.MainActivity;
import com.app.limelightmediaapp.models.APIError;
import com.app.limelightmediaapp.models.Handshake;
import com.google.gson.Gson;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Processes the startup handshake: stores the volume on success and flags a deprecated app
 * version.
 */
public class HandshakeCallback implements Callback<com.google.gson.JsonObject> {

    public final MainActivity activity;

    /**
     * Constructor.
     *
     * @param activity the main activity
     */
    public HandshakeCallback(final MainActivity activity) {
        super();

        this.activity = activity;
    }

    /**
     * Handles request failure.
     *
     * @param call the service call
     * @param t Throwable
     */
    @Override public void onFailure(final Call<com.google.gson.JsonObject> call, final Throwable t) {
        // Canceled calls are not reported as network loss.
        if (!call.isCanceled()) {
            MainActivity.showNoNetworkMessage(activity);
        }
    }

    /**
     * Handles service response.
     *
     * @param call the service call
     * @param response the service response
     */
    @Override public void onResponse(final Call<com.google.gson.JsonObject> call, final Response<com.google.gson.JsonObject> response) {
        final int status = response.code();

        // Only a 200 response updates the volume; a null parse is skipped.
        if (status == HttpURLConnection.HTTP_OK) {
            final Handshake handshake = new Gson().fromJson(response.body(), Handshake.class);

            if (handshake != null)
                activity.app.setVolume(handshake.Volume);
        } else
            //We've made contact with the server but did not get the expected result.
            if (response.errorBody() != null)
                if ((status == HttpURLConnection.HTTP_UNAUTHORIZED) || (status == HttpURLConnection.HTTP_INTERNAL_ERROR))
                    try {
                        // Reading the error body can throw IOException, which is caught below.
                        final APIError error = new Gson().fromJson(response.errorBody().string(), APIError.class);

                        // 1010: the app version is deprecated.
                        if ((error != null) && (error.Code == 1010)) {
                            // The flag is set before the toast so other code can block use of the
                            // app.
                            activity.appVersionDeprecated = true;
                            Toast.makeText(activity.getApplicationContext(),
                                    activity.getResources().getString(R.string.deprecated_App_Version), Toast.LENGTH_LONG).show();
                        }
                    } catch (final IOException e) {
                        e.printStackTrace();
                    }
    }
}
