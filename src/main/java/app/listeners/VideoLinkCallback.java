/*
 * Handles the reply to a content request made from VideoDetailsActivity. On HTTP 200 the first
 * item of the returned collection becomes the activity's selected content. Items whose MediaType
 * is not 1 are shown in place, while a type 1 item opens ActivityNewsDetail and this activity
 * finishes. A non-200 reply, or a failure that was not a cancel, removes the related list's
 * loading row and finishes the activity.
 */
package app.listeners;

import android.content.Intent;

import com.app.limelightmediaapp.activities.ActivityNewsDetail;
import com.app.limelightmediaapp.models.MediaContentCollection;

public class VideoLinkCallback implements retrofit2.Callback<com.google.gson.JsonObject> {
    public final VideoDetailsActivity activity;

    public VideoLinkCallback(VideoDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(retrofit2.Call<com.google.gson.JsonObject> call, retrofit2.Response<com.google.gson.JsonObject> response) {
        if (response.code() == 200) {
            MediaContentCollection mediaContentCollection = new com.google.gson.Gson().fromJson(response.body(), MediaContentCollection.class);
            // An empty body or a Count of zero returns early, which leaves the activity open and
            // its loading row in place.
            if (mediaContentCollection == null || mediaContentCollection.Count <= 0) {
                return;
            }
            this.activity.selectedContent = mediaContentCollection.Contents.get(0);
            VideoDetailsActivity videoDetailsActivity = this.activity;
            // items of any other media type stay in this activity
            if (videoDetailsActivity.selectedContent.MediaType != 1) {
                videoDetailsActivity.showContent();
                return;
            }
            Intent intent = new Intent(this.activity, ActivityNewsDetail.class);
            intent.putExtra("key.EXTRA_OBJC", this.activity.selectedContent);
            this.activity.startActivity(intent);
        } else {
            this.activity.relatedAdapter.removeLoadingItem();
        }
        this.activity.finish();
    }

    @Override
    public void onFailure(retrofit2.Call<com.google.gson.JsonObject> call, Throwable th) {
        // A cancelled call is ignored, so cancelling the request on purpose does not close the
        // activity.
        if (!call.isCanceled()) {
            VideoDetailsActivity videoDetailsActivity = this.activity;
            videoDetailsActivity.relatedAdapter.removeLoadingItem();
            videoDetailsActivity.finish();
        }
    }
}
