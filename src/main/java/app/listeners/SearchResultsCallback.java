/*
 * Retrofit callback that fills the search results list. A 200 reply is parsed into a
 * MediaContentCollection whose items are appended to the results adapter, and any other status
 * shows the failed state. The progress bar is hidden after every reply or failure.
 */
package app.listeners;

import android.view.View;

import app.ui.home.VideoListAdapter;
import app.util.AppUtils;
import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.activities.ActivitySearch;
import com.app.limelightmediaapp.models.MediaContentCollection;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchResultsCallback implements Callback<JsonObject> {

    public final ActivitySearch activity;

    public SearchResultsCallback(ActivitySearch activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

        int code = response.code();
        if (code == 200) {
            Gson converter = new Gson();
            MediaContentCollection collection = converter.fromJson(response.body(), MediaContentCollection.class);
            if (collection != null) {
                VideoListAdapter adapter = activity.resultsAdapter;
                adapter.removeNullItems();
                // Taken after removeNullItems, so the insert range starts just after the real
                // items; for example, 20 items plus 10 new ones notify positions 20 to 29.
                int start = adapter.getItemCount();
                int count = collection.Contents.size();
                adapter.contents.addAll(collection.Contents);
                adapter.notifyItemRangeInserted(start, count);
                // The empty state follows the Count field, not the size of Contents.
                if (collection.Count == 0) {
                    activity.showNoItemState(true);
                }
            }
        } else {
            // The message depends on AppUtils.isNetworkAvailable and is shown for any status other than 200.
            activity.showFailedState(true, activity.getString(AppUtils.isNetworkAvailable(activity) ? R.string.msg_no_network : R.string.msg_offline));
        }

        activity.progressBar.setVisibility(View.GONE);

    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {

        // A failed call only hides the progress bar; no failed or empty state is shown.
        activity.progressBar.setVisibility(View.GONE);

    }

}
