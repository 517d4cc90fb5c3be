/*
 * Handles one page of media-content results for a MusicFragment and writes paging state straight
 * into the fragment's fields. A 200 reply is mapped to a MediaContentCollection, and its entries
 * are appended along with a section header and a load-more placeholder as needed. Short or empty
 * pages lower volume by one and request again until volume reaches 1. Other status codes and
 * failed calls show the fragment's load error, and the server message is also toasted for 401 and
 * 500.
 */
package app.content;

import android.widget.Toast;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.models.APIError;
import com.app.limelightmediaapp.models.MediaContent;
import com.app.limelightmediaapp.models.MediaContentCollection;

import java.io.IOException;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the fragment directly and changes its contentPages, lastContentId, lastSection, volume and
 * exhausted fields, so this class and the fragment share that paging state.
 */
public class MediaContentCallback implements Callback<JsonObject> {
    public final MusicFragment fragment;

    public MediaContentCallback(MusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        if (response.code() == 200) {
            MediaContentCollection collection = new Gson()
                    .fromJson(response.body(), MediaContentCollection.class);
            if (collection != null) {
                if (collection.Count > 0) {
                    fragment.contentPages += 1;
                    // The cursor is the Id of the last entry, or of the entry before it when the
                    // last is a null placeholder; in that case at least two entries are expected.
                    fragment.lastContentId = (collection.Contents.get(collection.Contents.size() - 1) == null)
                            ? collection.Contents.get(collection.Contents.size() - 2).Id
                            : collection.Contents.get(collection.Contents.size() - 1).Id;

                    // The header row, with an empty Id and the latest title, is inserted only
                    // once, because lastSection is set to LATEST right after and later pages skip
                    // this step.
                    if (!"LATEST".equals(fragment.lastSection)) {
                        MediaContent mc = new MediaContent();
                        mc.Id = "";
                        mc.Title = fragment.getResources().getString(R.string.txt_latest);
                        collection.Contents.add(0, mc);
                    }

                    fragment.lastSection = "LATEST";
                    // Count decides this, not the list size; for example, Count 10 plus the
                    // inserted header gives 11 entries, and the null makes 12.
                    if (collection.Count == 10) {
                        // a full page: the null entry is the placeholder for loading more
                        collection.Contents.add(null);
                    }

                    MusicFragment.appendItems(fragment, collection.Contents);

                    // For example, Count 7 at volume 3: contentPages rises and then falls back,
                    // volume becomes 2, and loadData runs again.
                    if (collection.Count < 10) {
                        fragment.adapter.removeNullEntries();
                        fragment.setRefreshing(false);
                        // page not full: step back and load again
                        if (fragment.volume > 1) {
                            fragment.contentPages -= 1;
                            fragment.volume -= 1;
                            MusicFragment.loadData(fragment, true);
                        }
                    }
                } else {
                    // An empty page at volume 1 means nothing is left, so the list is marked
                    // exhausted and loaded.
                    if (fragment.volume > 1) {
                        fragment.volume -= 1;
                        MusicFragment.loadData(fragment, true);
                    } else {
                        fragment.exhausted = true;
                        fragment.adapter.loaded = true;
                        fragment.adapter.removeNullEntries();
                        fragment.setRefreshing(false);
                        // A single item with playlist offset 1 is treated the same as no items at
                        // all.
                        if (fragment.adapter.getItemCount() == 0 ||
                                (fragment.adapter.getItemCount() == 1 && fragment.adapter.getPlaylistOffset() == 1)) {
                            fragment.showEmptyView(true);
                        }
                    }
                }
            }
        } else {
            MusicFragment.showLoadError(fragment);
            // errorBody().string() consumes the body, so it is read only once here; any other
            // non-200 code gets only the generic error.
            if (response.errorBody() != null && (response.code() == 401 || response.code() == 500)) {
                try {
                    APIError err = new Gson().fromJson(response.errorBody().string(), APIError.class);
                    if (err != null) {
                        Toast.makeText(fragment.rootView.getContext(), err.Message, Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        // A canceled call was stopped on purpose, so no error is shown for it.
        if (!call.isCanceled()) {
            MusicFragment.showLoadError(fragment);
        }
    }
}
