package app.listeners;

import android.view.View;

import app.ui.home.VideoListAdapter;
import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.activities.ActivitySearch;
import com.app.limelightmediaapp.models.MediaContentCollection;

/**
 * Fills the search result list from one response and sets the empty or failed state.
 */
public class SearchResultsCallback implements m.d_2<e.g.c.t> {

    public final ActivitySearch activity;

    public SearchResultsCallback(ActivitySearch activity) {
        this.activity = activity;
    }

    @Override
    public void a(m.b<e.g.c.t> call, m.c0<e.g.c.t> response) {

        int code = response.a.d;
        if (code == 200) {
            e.g.c.k_2 converter = new e.g.c.k_2();
            MediaContentCollection collection = converter.b(response.b, MediaContentCollection.class);
            // A null body shows no result and no error, only hides the progress bar.
            if (collection != null) {
                VideoListAdapter adapter = activity.resultsAdapter;
                adapter.removeNullItems();
                int start = adapter.a();
                int count = collection.Contents.size();
                adapter.contents.addAll(collection.Contents);
                adapter.a_4.d(start, count);
                // Count is checked, not the list size; a zero count shows the empty state after
                // the rows are added.
                if (collection.Count == 0) {
                    activity.showNoItemState(true);
                }
            }
        } else {
            // The message depends on d.h.b.f_2.g0 and is shown for any status other than 200.
            activity.showFailedState(true, activity.getString(d.h.b.f_2.g0(activity) ? R.string.msg_no_network : R.string.msg_offline));
        }

        // The progress bar is hidden on every path of a response.
        activity.progressBar.setVisibility(View.GONE);

    }

    @Override
    public void b(m.b<e.g.c.t> call, Throwable t) {

        // A failed call only hides the progress bar, with no message.
        activity.progressBar.setVisibility(View.GONE);

    }

}
