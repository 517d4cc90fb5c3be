package app.listeners;

import android.widget.Toast;

import app.ui.home.RecommendAdapter;
import com.app.limelightmediaapp.activities.ActivityNewsDetail;
import com.app.limelightmediaapp.models.APIError;
import com.app.limelightmediaapp.models.MediaContent;
import com.app.limelightmediaapp.models.MediaContentCollection;

import java.io.IOException;
import java.util.List;

/**
 * Handles one page of recommended news and keeps loading older volumes until enough items arrive.
 */
public class NewsDetailResponseCallback implements m.d_2<e.g.c.t> {

    public final ActivityNewsDetail activity;

    public NewsDetailResponseCallback(ActivityNewsDetail activity) {
        this.activity = activity;
    }

    @Override
    public void a(m.b<e.g.c.t> call, final m.c0<e.g.c.t> response) {

        // HTTP status taken from the raw response.
        int code = response.a.d;
        if (code == 200) {
            e.g.c.k_2 converter = new e.g.c.k_2();
            MediaContentCollection collection = converter.b(response.b, MediaContentCollection.class);
            if (collection != null) {
                if (collection.Count > 0) {
                    List<MediaContent> contents = collection.Contents;
                    // New items also go into the shared static list, not only the adapter.
                    ActivityNewsDetail.contentList.addAll(contents);
                    RecommendAdapter adapter = activity.newsAdapter;
                    // Placeholder null items are removed before counting, so new rows are inserted
                    // after the real items.
                    adapter.removeNullItems();
                    int start = adapter.a();
                    int count = contents.size();
                    adapter.contents.addAll(contents);
                    // Notifies the adapter of count items inserted at start; for example 10
                    // existing items and 6 new give d(10, 6).
                    adapter.a_4.d(start, count);
                    // A short page asks for the previous volume at once; lastVolume is not checked
                    // here and can drop to 0 or below.
                    if (collection.Count < 15) {
                        // Fewer than 15 items: go on with the previous volume
                        activity.lastVolume = activity.lastVolume - 1L;
                        ActivityNewsDetail.loadNewsDetailList(activity, true);
                        return;
                    }
                } else if (activity.lastVolume > 1L) {
                    activity.lastVolume = activity.lastVolume - 1L;
                    ActivityNewsDetail.loadNewsDetailList(activity, true);
                    return;
                } else {
                    // Empty and already at volume 1: loading is marked complete and stops.
                    activity.newsAdapter.removeNullItems();
                    activity.newsAdapter.loadComplete = true;
                    return;
                }
            }
            // Reached for a null body or for a full page; the next page is left to be loaded
            // later.
            activity.newsAdapter.removeNullItems();
        } else {
            activity.newsAdapter.removeNullItems();
            if (response.c != null) {
                e.g.c.k_2 converter = new e.g.c.k_2();
                // An error message is shown only for 401 and 500; other failures pass silently.
                if (code == 401 || code == 500) {
                    try {
                        APIError error = converter.d(response.c.e(), APIError.class);
                        if (error != null) {
                            Toast.makeText(activity.getApplicationContext(), error.Message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }

    }

    @Override
    public void b(m.b<e.g.c.t> call, Throwable t) {
        // A cancelled call leaves the placeholder items in place.
        if (!call.d()) {
            activity.newsAdapter.removeNullItems();
        }
    }
}
