/*
 * Turns one page of the favourites request into rows of the activity's ContentListAdapter. A 200
 * reply is parsed with Gson into a MediaContentCollection. With refresh false the list is cleared
 * first and another page is requested through the adapter's load-more listener; with refresh true
 * the page is appended to what is shown. An empty page either retries or marks the end of the
 * list, and other statuses and failures go to ActivityFavourite.handleLoadError.
 */
package app.listeners;

import android.widget.Toast;

import com.app.limelightmediaapp.activities.ActivityFavourite;
import com.app.limelightmediaapp.models.APIError;
import com.app.limelightmediaapp.models.MediaContent;
import com.app.limelightmediaapp.models.MediaContentCollection;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.ui.home.ContentListAdapter;
import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for the favourites request.
 * Fills the content list page by page and shows the empty view when nothing was found.
 */
public class FavouritesCallback implements Callback<JsonObject> {
  public final ActivityFavourite favourites;
  public final boolean refresh;

  public FavouritesCallback(ActivityFavourite favourites, boolean refresh) {
    this.favourites = favourites;
    this.refresh = refresh;
  }

  @Override public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
    if (response.raw().code() == 200) {
      JsonObject result = response.body();
      Gson converter = new Gson();
      // A null body parses to a null collection, which leaves the list and the loading state as
      // they were.
      MediaContentCollection collection = converter.fromJson(result, MediaContentCollection.class);

      if (collection != null) {
        if (!this.refresh) {
          ContentListAdapter adapter = favourites.contentAdapter;
          // A new list and a reset noMoreItems flag start paging from scratch.
          adapter.items = new ArrayList<>();
          adapter.noMoreItems = false;
          adapter.notifyDataSetChanged();
        }

        if (collection.Count > 0) {
          List<MediaContent> contents = collection.Contents;
          ContentListAdapter adapter = favourites.contentAdapter;
          adapter.hideLoading();
          // This is read after hideLoading, so with 20 rows showing and a page of 10 the insert is
          // reported as 10 rows starting at position 20.
          int start = adapter.getItemCount();
          int size = contents.size();
          adapter.items.addAll(contents);
          adapter.notifyItemRangeInserted(start, size);
          favourites.setLoading(false);

          // Count above zero does not guarantee a non-empty Contents list, and an empty list still
          // shows the no-item view.
          if (contents.size() == 0) {
            favourites.showNoItemView(true);
          }

          if (!this.refresh) {
            ContentListAdapter listAdapter = favourites.contentAdapter;
            // isLoading is set right after the call, which blocks a second load-more until
            // something clears it.
            if (!listAdapter.isLoading && listAdapter.loadMoreListener != null && !listAdapter.noMoreItems) {
              listAdapter.loadMoreListener.onLoadMore(true);
              listAdapter.isLoading = true;
            }
          }

          return;
        }

        // An empty page with lastVolume above 1 counts it down and retries as a refresh, so 3
        // allows two retries.
        if (favourites.lastVolume > 1) {
          favourites.lastVolume--;
          ActivityFavourite.fetchContent(favourites, true);
          return;
        }

        // Once the retries are used up, noMoreItems stops further paging, and the no-item view
        // appears only if the adapter holds no rows.
        favourites.contentAdapter.noMoreItems = true;
        favourites.contentAdapter.hideLoading();
        favourites.setLoading(false);

        if (favourites.contentAdapter.getItemCount() == 0) {
          favourites.showNoItemView(true);
        }
      }
    } else {
      ActivityFavourite.handleLoadError(favourites);
      if (response.errorBody() != null) {
        // Only 401 and 500 replies have their error body parsed as APIError and shown as a toast;
        // other codes just report the load error.
        if (response.raw().code() == 401 || response.raw().code() == 500) {
          try {
            Gson converter = new Gson();
            APIError error = converter.fromJson(response.errorBody().string(), APIError.class);
            if (error != null) {
              Toast.makeText(favourites, error.Message, Toast.LENGTH_SHORT).show();
            }
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
      }
    }
  }

  @Override public void onFailure(Call<JsonObject> call, Throwable t) {
    // A cancelled call is dropped silently, so cancelling it shows no load error.
    if (!call.isCanceled()) {
      ActivityFavourite.handleLoadError(favourites);
    }
  }
}
