/*
 * Feeds pages of recommended items into the video details screen. Each non-empty 200 page moves
 * the paging cursor contentFilter to the last item's RecTime and adds a title row before the first
 * recommended page. The page then goes to ActivityVideoDetails.appendContent. A short or empty
 * page ends paging by setting isFreeContent, hiding the loading row and calling
 * loadContentDelayed(true).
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

/**
 * Callback for the recommended content request.
 * Appends each page of results to the list.
 */
public class VideoRecommendationsCallback implements Callback<JsonObject> {
  public final ActivityVideoDetails details;

  public VideoRecommendationsCallback(ActivityVideoDetails details) {
    this.details = details;
  }

  @Override public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
    if (response.raw().code() == 200) {
      JsonObject result = response.body();
      Gson converter = new Gson();
      MediaContentCollection collection = converter.fromJson(result, MediaContentCollection.class);

      if (collection != null) {
        if (collection.Count > 0) {
            // viewCount goes up once for each non-empty page.
            details.viewCount++;

            MediaContent lastContent;
          // A trailing null is skipped in favour of the item before it, which needs at least two
          // entries when the last one is null.
          if (collection.Contents.get(collection.Contents.size() - 1) == null) {
            lastContent = collection.Contents.get(collection.Contents.size() - 2);
          }
          else {
            lastContent = collection.Contents.get(collection.Contents.size() - 1);
          }

          details.contentFilter = lastContent.RecTime;

          // Because pendingUrl is set to RECOMMENDED just below, the header row with an empty Id
          // is added only on the first page after pendingUrl held some other value.
          if (!"RECOMMENDED".equals(details.pendingUrl)) {
            MediaContent header = new MediaContent();
            header.Id = "";
            header.Title = details.getResources().getString(R.string.txt_recommendation);
            collection.Contents.add(0, header);
          }

          details.pendingUrl = "RECOMMENDED";

          // Only a page of exactly 10 gets a null loading row at the end, so a first page of 10
          // items reaches appendContent as 12 entries with the header and loading row.
          if (collection.Count == 10) {

            // Add loading item.
            collection.Contents.add(null);
          }

          ActivityVideoDetails.appendContent(details, collection.Contents);

          int itemsNum = collection.Count;
          // A Count of 10 or more returns with paging still open, while a Count from 1 to 9 closes
          // it.
          if (itemsNum < 10) {
            details.isFreeContent = true;
            details.latestAdapter.hideLoading();
            details.loadContentDelayed(true);
            return;
          }

          return;
        }

        details.isFreeContent = true;
        details.latestAdapter.hideLoading();
        details.loadContentDelayed(true);
      }
    } else {
      // Any error hides the loading row, and 401 and 500 bodies are also shown as a toast.
      details.latestAdapter.hideLoading();

      if (response.errorBody() != null) {
        if (response.raw().code() == 401 || response.raw().code() == 500) {
          try {
            Gson converter = new Gson();
            APIError error = converter.fromJson(response.errorBody().string(), APIError.class);

            if (error != null) {
              Toast.makeText(details.getApplicationContext(), error.Message, Toast.LENGTH_SHORT).show();
            }
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
      }
    }
  }

  @Override public void onFailure(Call<JsonObject> call, Throwable t) {
    if (!call.isCanceled()) {
      details.latestAdapter.hideLoading();
    }
  }
}
