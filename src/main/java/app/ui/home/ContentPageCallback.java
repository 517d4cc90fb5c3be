/*
 * Handles one page reply for VideoListAdapter's playlist. A 200 body is parsed into a
 * MediaContentCollection, and its Contents are appended after the loading placeholder is removed.
 * A collection with Count 0 sets isLoadDisabled to mark the playlist as fully loaded. Every other
 * outcome only removes the placeholder, except a failure on a canceled call, which changes
 * nothing.
 */
package app.ui.home;

import com.app.limelightmediaapp.models.MediaContent;
import com.app.limelightmediaapp.models.MediaContentCollection;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

public class ContentPageCallback implements Callback<JsonObject> {
    public final VideoListAdapter presenter;

    public ContentPageCallback(VideoListAdapter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        if (response.code() == 200) {
            Gson converter = new Gson();
            MediaContentCollection collection = converter.fromJson(response.body(), MediaContentCollection.class);
            if(collection != null) {
                if(collection.Count > 0) {
                    List<MediaContent> contents = collection.Contents;
                    // start is read after the placeholder is removed, so the inserted range begins
                    // at the count left by that call. With a count of 20 and 10 new contents,
                    // positions 20 to 29 are announced.
                    presenter.playlistAdapter.removeLoadingPlaceholder();
                    int start = presenter.playlistAdapter.getItemCount();
                    int size = contents.size();
                    presenter.playlistAdapter.items.addAll(contents);
                    presenter.playlistAdapter.notifyItemRangeInserted(start, size);
                }
                else {
                    presenter.playlistAdapter.isLoadDisabled = true;
                    presenter.playlistAdapter.removeLoadingPlaceholder();
                }
            } else {
                presenter.playlistAdapter.removeLoadingPlaceholder();
            }
        }
        else
            presenter.playlistAdapter.removeLoadingPlaceholder();
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        // A call canceled by ContentLoader for a newer request leaves the placeholder for that
        // newer request to clear.
        if(!call.isCanceled() ) {
            presenter.playlistAdapter.removeLoadingPlaceholder();
        }
    }
}
