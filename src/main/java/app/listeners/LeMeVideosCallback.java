/*
 * Retrofit callback that parses one page of LeMe videos and appends it to the activity's adapter.
 * A pending video, if set, is put at the head of the returned list once and then cleared. An
 * unsuccessful response sets loadingMore and removes null items from the adapter, and every
 * outcome, failure included, stops the swipe-refresh spinner.
 */
package app.listeners;

import com.app.limelightmediaapp.activities.LeMeActivity;
import com.app.limelightmediaapp.models.LeMeVideoCollection;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeMeVideosCallback implements Callback<com.google.gson.JsonObject> {
    public final LeMeActivity activity;
    public final boolean clearExisting;

    public LeMeVideosCallback(LeMeActivity activity, boolean clearExisting) {
        this.activity = activity;
        this.clearExisting = clearExisting;
    }

    @Override
    public void onResponse(Call<com.google.gson.JsonObject> call, final Response<com.google.gson.JsonObject> response) {

        if (response.isSuccessful()) {
            Gson gson = new Gson();
            final LeMeVideoCollection collection = gson.fromJson(response.body(), LeMeVideoCollection.class);
            // A non-empty page with clearExisting false resets currentPosition to -1; an empty
            // page, or a load with clearExisting true, leaves it as it was.
            if (collection.getCount() > 0 && !clearExisting) {
                activity.currentPosition = -1;
            }


            if ((activity.pendingVideo != null) && (collection.getLeMeVideos() != null)) {
                // The pending video goes first in the list only when the page returned a list,
                // and only once: the pages loaded after it do not repeat it.
                collection.getLeMeVideos().add(0, activity.pendingVideo);
                activity.pendingVideo = null;
            }

            activity.adapter.addItems(collection.getLeMeVideos());

        } else {
            activity.loadingMore = true;
            activity.adapter.removeNullItems();
        }

        activity.swipeRefresh.setRefreshing(false);

    }

    @Override
    public void onFailure(Call<com.google.gson.JsonObject> call, Throwable t) {
        // A network failure changes no list state; only the refresh spinner stops.
        activity.swipeRefresh.setRefreshing(false);
    }
}
