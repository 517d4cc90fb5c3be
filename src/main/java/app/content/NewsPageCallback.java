/*
 * Retrofit delivers one news page here, and it updates the adapter's item list, its end and
 * loading flags, and the fragment's refresh spinner. With refresh false the list is emptied first;
 * with refresh true the page is appended. Either way the loading footer is dropped and the new
 * items are inserted after what remains.
 */
package app.content;

import android.widget.Toast;

import com.app.limelightmediaapp.models.APIError;
import com.app.limelightmediaapp.models.MediaContentCollection;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;

import app.ui.home.NewsAdapter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fills the news list from one page: a first page (3 items) replaces the list, a paging page (10
 * items) is appended; a shorter page ends paging.
 */
public class NewsPageCallback implements Callback<JsonObject> {
    public final NewsFragment fragment;
    public final boolean refresh;

    public NewsPageCallback(NewsFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        if (response.code() == 200) {
            MediaContentCollection collection = new Gson().fromJson(response.body(), MediaContentCollection.class);
            NewsAdapter adapter = fragment.newsAdapter;
            if (!refresh) {
                adapter.items.clear();
                adapter.endReached = false;
                adapter.notifyDataSetChanged();
            }
            // The loading footer goes before the new page is added.
            adapter.removeNullItems();
            // start is taken after the footer is gone, so the inserted range begins right after
            // the last real item: 10 items plus a footer give a start of 10.
            int start = adapter.getItemCount();
            adapter.items.addAll(collection.Contents);
            adapter.notifyItemRangeInserted(start, collection.Contents.size());
            // Count is the size of the page the server returned. A paging page with Count 7 is
            // below 10 and ends paging, while a first page with Count 3 leaves paging open.
            if (collection.Count < (refresh ? 10 : 3)) {
                adapter.endReached = true;
            }
            adapter.loading = false;
            fragment.setRefreshing(false);
            if (adapter.getItemCount() == 0) {
                fragment.showNoItems(true);
            }
        } else {
            NewsFragment.handleLoadError(fragment);
            if (response.errorBody() != null && (response.code() == 401 || response.code() == 500)) {
                try {
                    APIError error = new Gson().fromJson(response.errorBody().string(), APIError.class);
                    if (error != null) {
                        Toast.makeText(fragment.rootView.getContext(), error.Message, Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        // A cancelled call is one the fragment dropped on purpose, so it is not shown as a load
        // error.
        if (!call.isCanceled()) {
            NewsFragment.handleLoadError(fragment);
        }
    }
}
