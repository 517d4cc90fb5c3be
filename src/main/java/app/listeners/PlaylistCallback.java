package app.listeners;

import com.app.limelightmediaapp.activities.ActivityPlaylistDetails;
import com.app.limelightmediaapp.models.MediaContent;
import com.app.limelightmediaapp.models.MediaContentCollection;

import java.util.ArrayList;
import java.util.List;

import app.ui.home.PlaylistContentAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the playlist contents response.
 * If this is not a reset load, the adapter's items are cleared first;
 * retrieved list will be added to playlist content adapter.
 */
public class PlaylistCallback implements Callback<JsonObject> {
    public final ActivityPlaylistDetails activity;
    public final boolean reset;

    /**
     * reset marks a reset load; the items are cleared only when reset is false.
     */
    public PlaylistCallback(ActivityPlaylistDetails activity, boolean reset) {
        this.activity = activity;
        this.reset = reset;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        if (response.code() == 200) {
            MediaContentCollection content = new Gson().fromJson(response.body(), MediaContentCollection.class);
            if (content != null) {
                // A non-reset load replaces the list and clears endReached before the new results
                // are added.
                if (!this.reset) {
                    PlaylistContentAdapter adapter = this.activity.recommendationAdapter;
                    adapter.items = new ArrayList<>();
                    adapter.endReached = false;
                    adapter.notifyDataSetChanged();
                }

                if (content.Count > 0) {
                    List<MediaContent> contents = content.Contents;
                    PlaylistContentAdapter adapter = this.activity.recommendationAdapter;
                    adapter.reset();
                    // new items are inserted after the current ones
                    int start = adapter.getItemCount();
                    int size = contents.size();
                    adapter.items.addAll(contents);
                    adapter.notifyItemRangeInserted(start, size);
                } else {
                    // An empty response marks the end, so no more pages are requested.
                    this.activity.recommendationAdapter.endReached = true;
                    this.activity.recommendationAdapter.reset();
                }

            }
        } else {
            // Failed and non-cancelled calls only reset the adapter, with no message.
            this.activity.recommendationAdapter.reset();
        }

    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        if (!call.isCanceled()) {
            this.activity.recommendationAdapter.reset();
        }

    }
}
