/*
 * Handles one page of the "latest" list on the video details screen. A non-empty page stores its
 * last item's Id in activity.contentId and gets a header row if it is the first page. It gets a
 * trailing null loading row when it is full, and is then passed to
 * ActivityVideoDetails.addLatestContents. Short or empty pages step activity.volume down and
 * reload while volume is above 1. An empty page at volume 1 marks the adapter as ended. Error
 * replies hide the loading row and may toast the server's message.
 */
package app.listeners;

import android.widget.Toast;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.activities.ActivityVideoDetails;
import com.app.limelightmediaapp.models.APIError;
import com.app.limelightmediaapp.models.MediaContent;
import com.app.limelightmediaapp.models.MediaContentCollection;
import com.google.gson.Gson;

import java.io.IOException;

import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LatestContentsCallback implements Callback<JsonObject> {
    public final ActivityVideoDetails activity;
    public LatestContentsCallback(ActivityVideoDetails videoActivity) {
        this.activity = videoActivity;
    }
    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

        int statusCode = response.code();
        if (statusCode == 200) {
            MediaContentCollection contentCollection = new Gson().fromJson(response.body(), MediaContentCollection.class);
            if (contentCollection != null) {
                if (contentCollection.Count > 0) {

                    activity.purchaseCount++;

                    // the list may end with a null loading placeholder
                    int index;
                    // With a trailing null, a list of 5 entries gives index 3, the last real item.
                    if (contentCollection.Contents.get(contentCollection.Contents.size() - 1) == null) {
                        index = contentCollection.Contents.size() - 2;
                    } else {
                        index = contentCollection.Contents.size() - 1;
                    }

                    MediaContent lastContent = contentCollection.Contents.get(index);
                    activity.contentId = lastContent.Id;

                    // pendingUrl is set to "LATEST" just below, so only the first page of this
                    // list gets the header. The header is inserted after index was taken, so it
                    // never shifts that index.
                    if (!"LATEST".equals(activity.pendingUrl)) {
                        MediaContent headerItem = new MediaContent();
                        headerItem.Id = "";
                        headerItem.Title = activity.getResources().getString(R.string.txt_latest);
                        contentCollection.Contents.add(0, headerItem);
                    }

                    activity.pendingUrl = "LATEST";

                    // A page of exactly 10 is taken to mean more may follow, so a null row is
                    // added for the adapter's loading indicator. Such a page ends with 11 entries,
                    // or 12 with the header.
                    if (contentCollection.Count == 10)
                        contentCollection.Contents.add(null);

                    ActivityVideoDetails.addLatestContents(activity, contentCollection.Contents);
                    // Example: with 4 items no null row is added and loading is hidden. With
                    // volume 3, the load runs again with volume 2, and purchaseCount is back to
                    // its old value.
                    if (contentCollection.Count < 10) {
                        activity.latestAdapter.hideLoading();

                        if (activity.volume > 1) {
                            activity.purchaseCount -= 1;
                            activity.volume -= 1;
                            ActivityVideoDetails.loadLatestContents(activity, true);
                        }
                    }
                } else {
                    if (activity.volume > 1) {
                        activity.volume -= 1;
                        ActivityVideoDetails.loadLatestContents(activity, true);
                    } else {
                        activity.hasPurchased = true;
                        activity.latestAdapter.endReached = true;
                        activity.latestAdapter.hideLoading();
                    }
                }

            }
        } else {
            activity.latestAdapter.hideLoading();
            if (response.errorBody() != null) {
                int responseCode = response.code();
                // Only 401 and 500 bodies are parsed as APIError. Any other error code hides the
                // loader with no message, and a body that cannot be read is only printed.
                if (responseCode == 401 || responseCode == 500) {
                    try {
                        APIError error = (new Gson()).fromJson(response.errorBody().string(), APIError.class);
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
    public void onFailure(Call<JsonObject> call, Throwable throwable) {
        // A cancelled call leaves the loading row as it is.
        if (!call.isCanceled()) {
            activity.latestAdapter.hideLoading();
        }
    }
}
