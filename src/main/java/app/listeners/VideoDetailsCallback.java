/*
 * Handles the lookup of a single content item for the video details screen. On a 200 with at least
 * one item, the first item becomes details.content. A non-news item stays on this screen through
 * resetContentView. An item with MediaType 1 is reopened in ActivityNewsDetail, and this screen
 * finishes.
 */
package app.listeners;

import android.content.Intent;

import com.app.limelightmediaapp.activities.ActivityNewsDetail;
import com.app.limelightmediaapp.activities.ActivityVideoDetails;
import com.app.limelightmediaapp.models.MediaContentCollection;
import com.google.gson.Gson;

import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoDetailsCallback implements Callback<JsonObject> {
  public final ActivityVideoDetails details;

  public VideoDetailsCallback(ActivityVideoDetails details) {
    this.details = details;
  }

  @Override public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
    if (response.raw().code() == 200) {
      JsonObject result = response.body();
      Gson converter = new Gson();
      MediaContentCollection collection = converter.fromJson(result, MediaContentCollection.class);

      // An empty or unparsed reply returns early, so the screen stays open and its content is
      // unchanged.
      if (collection == null || collection.Count <= 0) {
        return;
      }

      details.content = collection.Contents.get(0);

      if (details.content.MediaType != 1) {
        details.resetContentView();
        return;
      }

      // this is a news item
      Intent intent = new Intent(details, ActivityNewsDetail.class);
      intent.putExtra("key.EXTRA_OBJC", details.content);
      details.startActivity(intent);
    } else {
      // A non-200 status hides the loading row, and the screen is then finished below.
      details.latestAdapter.hideLoading();
    }

    details.finish();
  }

  @Override public void onFailure(Call<JsonObject> call, Throwable t) {
    if (!call.isCanceled()) {
      details.latestAdapter.hideLoading();
      details.finish();
    }
  }
}
