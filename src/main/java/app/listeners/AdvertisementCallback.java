package app.listeners;

import com.app.limelightmediaapp.activities.MainActivity;
import com.app.limelightmediaapp.models.AdvertisementInfo;
import e.g.c.Gson;
import m.Call;
import m.Callback;
import m.Response;

import java.net.HttpURLConnection;

/**
 * Stores the advertisement invocation code from the server in the application object.
 */
public class AdvertisementCallback implements Callback<e.g.c.t> {

    public final MainActivity activity;

    /**
     * Constructor.
     *
     * @param ¢ the main activity
     */
    public AdvertisementCallback(final MainActivity ¢) {
        super();

        this.activity = ¢;
    }

    /**
     * Handles service response.
     *
     * @param call the service call
     * @param response the service response
     */
    @Override public void onResponse(final Call<e.g.c.t> call, final Response<e.g.c.t> response) {
        // Non-200 responses and failures leave the stored ad info unchanged.
        if (response.a.d == HttpURLConnection.HTTP_OK) {
            final AdvertisementInfo info = new Gson().b(response.b, AdvertisementInfo.class);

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
    @Override public void onFailure(final Call<e.g.c.t> call, final Throwable t) {
    }
}
