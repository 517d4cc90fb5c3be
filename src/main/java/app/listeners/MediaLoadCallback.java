/*
 * Retrofit callback that adds a page of related videos to the video details screen's
 * relatedAdapter. On HTTP 200 it parses the body into a MediaContentCollection, removes the
 * loading placeholder, appends the items and notifies the inserted range. An empty page, or one
 * with fewer than 10 items, marks the adapter's end as reached. Other status codes remove the
 * placeholder, and for 401 or 500 the server's error message is shown in a toast. A failed call
 * removes the placeholder unless the call was cancelled.
 */
package app.listeners;

import android.widget.Toast;

import app.ui.home.LatestVideosAdapter;

import com.app.limelightmediaapp.models.APIError;
import com.app.limelightmediaapp.models.MediaContent;
import com.app.limelightmediaapp.models.MediaContentCollection;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;

public class MediaLoadCallback implements retrofit2.Callback<com.google.gson.JsonObject> {
    public final VideoDetailsActivity controller;

    public MediaLoadCallback(VideoDetailsActivity controller) {
        this.controller = controller;
    }

    @Override
    public void onResponse(retrofit2.Call<com.google.gson.JsonObject> call, retrofit2.Response<com.google.gson.JsonObject> response) {
        if (response.code() == HttpURLConnection.HTTP_OK) {
            MediaContentCollection result = new com.google.gson.Gson().fromJson(response.body(), MediaContentCollection.class);
            if (result != null) {
                LatestVideosAdapter adapter;
                if (result.Count > 0) {
                    VideoDetailsActivity controller = this.controller;
                    List<MediaContent> items = result.Contents;
                    adapter = controller.relatedAdapter;

                    // The placeholder is removed before the item count is read, so the new items
                    // are inserted where it was, starting at the new count.
                    adapter.removeLoadingItem();

                    int pos = adapter.getItemCount();
                    int size = items.size();
                    adapter.items.addAll(items);
                    adapter.notifyItemRangeInserted(pos, size);
                    // A full page leaves endReached false so that more can be requested; for
                    // example, Count 10 returns here, while Count 4 falls through and sets
                    // endReached.
                    if (result.Count >= 10) return;
                    adapter = this.controller.relatedAdapter;
                    // A page of fewer than 10 is the last one.
                    adapter.endReached = true;
                } else {
                    adapter = this.controller.relatedAdapter;
                    adapter.endReached = true;
                }
                adapter.removeLoadingItem();
            }
        } else {
            this.controller.relatedAdapter.removeLoadingItem();
            if (response.errorBody() != null) {
                int code = response.code();
                if (code == HttpURLConnection.HTTP_UNAUTHORIZED || code == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                    try {
                        APIError result = new com.google.gson.Gson().fromJson(response.errorBody().string(), APIError.class);
                        if (result != null) {
                            Toast.makeText(this.controller.getApplicationContext(), result.Message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(retrofit2.Call<com.google.gson.JsonObject> call, Throwable t) {
        // A cancelled call leaves the adapter as it is.
        if (!call.isCanceled()) this.controller.relatedAdapter.removeLoadingItem();
    }
}
