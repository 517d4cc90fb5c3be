/*
 * Applies a media content response to ActivityListContent's MediaListAdapter. A 200 body with a
 * positive Count resets the adapter and appends the returned items. A zero Count steps the
 * activity's volume down by one and reloads while volume is above 1; only at volume 1 or below is
 * the list marked exhausted and emptied. Non-200 codes and uncancelled failures show the load
 * error.
 */
package app.listeners;

import android.widget.Toast;

import com.app.limelightmediaapp.activities.ActivityListContent;
import com.app.limelightmediaapp.models.APIError;
import com.app.limelightmediaapp.models.MediaContent;
import com.app.limelightmediaapp.models.MediaContentCollection;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;

import app.ui.home.MediaListAdapter;

/**
 * Handles the content list response.
 * Retrieved list will be added to content adapter, show empty state if content is empty.
 * Show error if loading failed and user is not canceled request.
 */
public class ListContentCallback implements retrofit2.Callback<com.google.gson.JsonObject> {
    public final ActivityListContent activity;
    public final boolean reset;

    /**
     * reset marks a reset load; the empty state is then suppressed when no content comes back.
     */
    public ListContentCallback(ActivityListContent activity, boolean reset) {
        this.activity = activity;
        this.reset = reset;
    }

    @Override
    public void onResponse(retrofit2.Call<com.google.gson.JsonObject> call, retrofit2.Response<com.google.gson.JsonObject> response) {
        if (response.code() == HttpURLConnection.HTTP_OK) {
            MediaContentCollection content = new com.google.gson.Gson().fromJson(response.body(), MediaContentCollection.class);
            // A null parse leaves the adapter, the loading indicator and volume unchanged.
            if (content != null) {
                if (content.Count > 0) {
                    List<MediaContent> contents = content.Contents;
                    MediaListAdapter adapter = this.activity.adapter;
                    // start is read after reset, so the inserted range begins at whatever count
                    // the adapter reports once it has been reset.
                    adapter.reset();
                    // new items are inserted after the current ones
                    int start = adapter.getItemCount();
                    int size = contents.size();
                    adapter.items.addAll(contents);
                    adapter.notifyItemRangeInserted(start, size);
                    this.activity.showLoading(false);
                    // Count and Contents are checked separately, so a positive Count with an empty
                    // Contents list still shows the empty state.
                    if (contents.size() == 0) {
                        this.activity.showEmptyState(true);
                    }
                } else {
                    // Example: volume 3 returns nothing, so volume becomes 2 and
                    // loadContent(activity, true) is called. The early return skips
                    // showLoading(false), so the loading state stays as it is while the new load
                    // runs.
                    if (this.activity.volume > 1L) {
                        this.activity.volume -= 1L;
                        ActivityListContent.loadContent(this.activity, true);
                        return;
                    }

                    // exhausted stops further paging requests from this adapter.
                    this.activity.adapter.exhausted = true;
                    this.activity.adapter.reset();
                    this.activity.showLoading(false);
                    if (!this.reset)
                        this.activity.showEmptyState(true);
                }

            }
        } else {
            // Any non-200 code shows the load error. 401 and 500 bodies are also parsed as
            // APIError and shown as a short toast, and an unreadable body is only logged.
            ActivityListContent.showLoadError(this.activity);
            if (response.errorBody() != null) {
                int code = response.code();
                if (code == HttpURLConnection.HTTP_UNAUTHORIZED || code == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                    try {
                        com.google.gson.Gson con = new com.google.gson.Gson();
                        APIError error = con.fromJson(response.errorBody().string(), APIError.class);
                        if (error != null) {
                            Toast.makeText(activity.getApplicationContext(), error.Message, Toast.LENGTH_SHORT).show();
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
        // Cancelled calls are silent; other transport failures show the load error.
        if (!call.isCanceled()) {
            ActivityListContent.showLoadError(this.activity);
        }

    }
}
