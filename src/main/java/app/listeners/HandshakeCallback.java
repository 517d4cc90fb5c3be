package app.listeners;

import android.widget.Toast;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.activities.MainActivity;
import com.app.limelightmediaapp.models.APIError;
import com.app.limelightmediaapp.models.Handshake;
import e.g.c.Gson;
import m.Call;
import m.Callback;
import m.Response;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Processes the startup handshake: stores the volume on success and flags a deprecated app
 * version.
 */
public class HandshakeCallback implements Callback<e.g.c.t> {

    public final MainActivity activity;

    /**
     * Constructor.
     *
     * @param ¢ the main activity
     */
    public HandshakeCallback(final MainActivity ¢) {
        super();

        this.activity = ¢;
    }

    /**
     * Handles request failure.
     *
     * @param call the service call
     * @param t Throwable
     */
    @Override public void onFailure(final Call<e.g.c.t> call, final Throwable t) {
        // Canceled calls are not reported as network loss.
        if (!call.d()) {
            MainActivity.showNoNetworkMessage(activity);
        }
    }

    /**
     * Handles service response.
     *
     * @param call the service call
     * @param response the service response
     */
    @Override public void onResponse(final Call<e.g.c.t> call, final Response<e.g.c.t> response) {
        final int status = response.a.d;

        // Only a 200 response updates the volume; a null parse is skipped.
        if (status == HttpURLConnection.HTTP_OK) {
            final Handshake handshake = new Gson().b(response.b, Handshake.class);

            if (handshake != null)
                activity.app.setVolume(handshake.Volume);
        } else
            //We've made contact with the server but did not get the expected result.
            if (response.c != null)
                if ((status == HttpURLConnection.HTTP_UNAUTHORIZED) || (status == HttpURLConnection.HTTP_INTERNAL_ERROR))
                    try {
                        // Reading the error body can throw IOException, which is caught below.
                        final APIError error = new Gson().d(response.c.e(), APIError.class);

                        // 1010: the app version is deprecated.
                        if ((error != null) && (error.Code == 1010)) {
                            // The flag is set before the toast so other code can block use of the
                            // app.
                            activity.appVersionDeprecated = true;
                            Toast.makeText(activity.getApplicationContext(),
                                    activity.getResources().getString(R.string.deprecated_App_Version), Toast.LENGTH_LONG).show();
                        }
                    } catch (final IOException ¢) {
                        ¢.printStackTrace();
                    }
    }
}
