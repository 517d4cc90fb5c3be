/*
 * Retrofit callback that appends a page of news items to the news detail list and keeps paging
 * backwards through volumes. A 200 reply is parsed into a MediaContentCollection, and its items go
 * into both the static contentList and the adapter. A short or empty page lowers
 * activity.lastVolume and calls loadNewsDetailList again, so requests chain until a page holds 15
 * or more items or volume 1 comes back empty. Errors clear the adapter's null items and, for 401
 * or 500, toast the server's message.
 */
package app.listeners;

import android.widget.Toast;

import app.ui.home.RecommendAdapter;
import com.app.limelightmediaapp.activities.ActivityNewsDetail;
import com.app.limelightmediaapp.models.APIError;
import com.app.limelightmediaapp.models.MediaContent;
import com.app.limelightmediaapp.models.MediaContentCollection;

import java.io.IOException;
import java.util.List;

public class NewsDetailResponseCallback implements retrofit2.Callback<com.google.gson.JsonObject> {

    public final ActivityNewsDetail activity;

    public NewsDetailResponseCallback(ActivityNewsDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(retrofit2.Call<com.google.gson.JsonObject> call, final retrofit2.Response<com.google.gson.JsonObject> response) {

        int code = response.code();
        if (code == 200) {
            com.google.gson.Gson converter = new com.google.gson.Gson();
            MediaContentCollection collection = converter.fromJson(response.body(), MediaContentCollection.class);
            if (collection != null) {
                if (collection.Count > 0) {
                    List<MediaContent> contents = collection.Contents;
                    ActivityNewsDetail.contentList.addAll(contents);
                    RecommendAdapter adapter = activity.newsAdapter;
                    adapter.removeNullItems();
                    // Read after removeNullItems so the insert position counts only real items;
                    // reading it first would shift the notified range.
                    int start = adapter.getItemCount();
                    int count = contents.size();
                    adapter.items.addAll(contents);
                    // Notifies the adapter of count items inserted at start; for example 10
                    // existing items and 6 new give start 10 and count 6.
                    adapter.notifyItemRangeInserted(start, count);
                    if (collection.Count < 15) {
                        // Fewer than 15 items: go on with the previous volume
                        activity.lastVolume = activity.lastVolume - 1L;
                        ActivityNewsDetail.loadNewsDetailList(activity, true);
                        return;
                    }
                } else if (activity.lastVolume > 1L) {
                    activity.lastVolume = activity.lastVolume - 1L;
                    ActivityNewsDetail.loadNewsDetailList(activity, true);
                    return;
                } else {
                    // At volume 1 or lower with nothing returned, the list ends and loadComplete
                    // is set.
                    activity.newsAdapter.removeNullItems();
                    activity.newsAdapter.loadComplete = true;
                    return;
                }
            }
            // Reached when the body parsed to null or a page held 15 or more items, so no further
            // request is chained.
            activity.newsAdapter.removeNullItems();
        } else {
            activity.newsAdapter.removeNullItems();
            if (response.errorBody() != null) {
                com.google.gson.Gson converter = new com.google.gson.Gson();
                if (code == 401 || code == 500) {
                    try {
                        // errorBody().string() reads the body and can throw IOException, which is
                        // only printed.
                        APIError error = converter.fromJson(response.errorBody().string(), APIError.class);
                        if (error != null) {
                            Toast.makeText(activity.getApplicationContext(), error.Message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }

    }

    @Override
    public void onFailure(retrofit2.Call<com.google.gson.JsonObject> call, Throwable t) {
        // A cancelled call leaves the adapter untouched; any other failure clears its null items.
        if (!call.isCanceled()) {
            activity.newsAdapter.removeNullItems();
        }
    }
}
