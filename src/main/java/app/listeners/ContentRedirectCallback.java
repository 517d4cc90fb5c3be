/*
 * Retrofit callback that parses a JSON response into a content collection, opens its first item in
 * a detail screen, then finishes the hosting AppURL activity. A media type of 2 opens the video
 * screen, and any other type opens the news screen after its shared history is reset. A non-200
 * status or a network failure shows the no-network notice and also finishes the activity.
 */
package app.listeners;

import android.content.Intent;

import com.app.limelightmediaapp.activities.ActivityNewsDetail;
import com.app.limelightmediaapp.activities.ActivityVideoDetails;
import com.app.limelightmediaapp.activities.AppURL;
import com.app.limelightmediaapp.models.MediaContent;
import com.app.limelightmediaapp.models.MediaContentCollection;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContentRedirectCallback implements Callback<com.google.gson.JsonObject> {
    public final AppURL appUrl;

    public ContentRedirectCallback(AppURL appUrl) {
        this.appUrl = appUrl;
    }


    @Override
    public void onResponse(Call<com.google.gson.JsonObject> call, final Response<com.google.gson.JsonObject> response) {

        // Only status 200 is parsed; any other code skips to the no-network notice and then to
        // finish.
        if (response.code() == 200) {

            Gson gson = new Gson();
            MediaContentCollection collection = gson.fromJson(response.body(), MediaContentCollection.class);

            if (collection != null) {

                // An empty collection opens nothing but still falls through to finish, so the
                // activity closes without showing a new screen.
                if (collection.Count > 0) {

                    MediaContent content = collection.Contents.get(0);

                    Intent targetIntent;

                    if (content.MediaType == 2) {

                        targetIntent = new Intent(appUrl, ActivityVideoDetails.class).putExtra("key.EXTRA_OBJC", content);

                    } else {
                        targetIntent = new Intent(appUrl, ActivityNewsDetail.class).putExtra("key.EXTRA_OBJC", content);

                        // The news screen reads its start item from this shared history, so the
                        // history restarts with the entry just opened and the index points at it.
                        ActivityNewsDetail.navigationHistory.clear();
                        ActivityNewsDetail.navigationHistory.add(content);
                        ActivityNewsDetail.currentIndex = 0;
                    }

                    // The no-animation flag here and the zero enter and exit transitions on the
                    // next line together make the switch to the detail screen happen without
                    // animation.
                    appUrl.startActivity(targetIntent.putExtra("keepAlive", true).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
                    appUrl.overridePendingTransition(0, 0);
                }

            } else {
                // A null parse result returns early, so the activity is not finished on this path,
                // unlike every other outcome of the response.
                return;
            }

        } else {

            AppURL.showNoNetwork(appUrl);
        }

        appUrl.finish();

    }

    @Override
    public void onFailure(Call<com.google.gson.JsonObject> call, Throwable t) {
        // A cancelled call shows no notice and leaves the activity open; only other failures close
        // it.
        if (!call.isCanceled()) {
            AppURL.showNoNetwork(appUrl);
            appUrl.finish();
        }
    }
}
