/*
 * Handles the response for a linked news item opened in ActivityNewsDetail. On HTTP 200 it takes
 * the first content of the returned collection. Any media type other than 2 replaces the shared
 * navigation history with that item and shows it in this activity. Type 2 opens
 * ActivityVideoDetails and finishes this one. Other status codes, and failures that were not
 * canceled, remove the adapter's null items and finish.
 */
package app.listeners;

import android.content.Intent;

import com.app.limelightmediaapp.activities.ActivityNewsDetail;
import com.app.limelightmediaapp.activities.ActivityVideoDetails;
import com.app.limelightmediaapp.models.MediaContentCollection;
import com.google.gson.Gson;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.net.HttpURLConnection;

public class NewsLinkCallback implements Callback<com.google.gson.JsonObject> {

    public final ActivityNewsDetail activity;

    /**
     * Sets member fields.
     *
     * @param activity the news detail activity
     */
    public NewsLinkCallback(final ActivityNewsDetail activity) {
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
        if (response.code() == HttpURLConnection.HTTP_OK) {
            final MediaContentCollection collection =
                    new Gson().fromJson(response.body(), MediaContentCollection.class);

            // A null body, or a count of zero or less, returns without finishing and leaves the
            // activity as it is.
            if (collection == null || collection.Count <= 0)
                return;

            // A count above zero is taken to mean Contents holds at least one item.
            activity.content = collection.Contents.get(0);

            if (activity.content.MediaType != 2) { //Shown in this activity.
                final String id = activity.content.Id;

                // navigationHistory and currentIndex are static, so this resets the history of
                // every ActivityNewsDetail to the single linked item at index 0.
                ActivityNewsDetail.navigationHistory.clear();
                ActivityNewsDetail.navigationHistory.add(activity.content);
                ActivityNewsDetail.currentIndex = 0;

                activity.populateContent();
                // Returning keeps this activity open; only the video branch and the error branch
                // reach finish below.
                return;
            } else { //Media type 2: open the video details.
                final Intent intent = new Intent(activity, ActivityVideoDetails.class);
                intent.putExtra("key.EXTRA_OBJC", activity.content);

                activity.startActivity(intent);
            }
        } else {
            activity.newsAdapter.removeNullItems();
        }

        activity.finish();
    }

    /**
     * Handles call failure.
     *
     * @param call the service call
     * @param t Throwable
     */
    @Override public void onFailure(final Call<com.google.gson.JsonObject> call, final Throwable t) {
        if (!call.isCanceled()) {
            activity.newsAdapter.removeNullItems();
            activity.finish();
        }
    }
}
