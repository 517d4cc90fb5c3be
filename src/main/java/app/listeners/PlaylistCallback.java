package app.listeners;

import com.app.limelightmediaapp.activities.ActivityPlaylistDetails;
import com.app.limelightmediaapp.models.MediaContent;
import com.app.limelightmediaapp.models.MediaContentCollection;

import java.util.ArrayList;
import java.util.List;

import app.ui.home.PlaylistContentAdapter;

/**
 * Handles the playlist contents response.
 * If this is not a reset load, the adapter's items are cleared first;
 * retrieved list will be added to playlist content adapter.
 */
public class PlaylistCallback implements m.d_2<e.g.c.t> {
    public final ActivityPlaylistDetails activity;
    public final boolean reset;

    /**
     * r marks a reset load; the items are cleared only when r is false.
     */
    public PlaylistCallback(ActivityPlaylistDetails a, boolean r) {
        this.activity = a;
        this.reset = r;
    }

    @Override
    public void a(m.b<e.g.c.t> call, m.c0<e.g.c.t> response) {
        if (response.a.d == 200) {
            MediaContentCollection content = new e.g.c.k_2().b(response.b, MediaContentCollection.class);
            if (content != null) {
                // A non-reset load replaces the list and clears endReached before the new results
                // are added.
                if (!this.reset) {
                    PlaylistContentAdapter adapter = this.activity.recommendationAdapter;
                    adapter.items = new ArrayList<>();
                    adapter.endReached = false;
                    adapter.a_4.b();
                }

                if (content.Count > 0) {
                    List<MediaContent> contents = content.Contents;
                    PlaylistContentAdapter adapter = this.activity.recommendationAdapter;
                    adapter.reset();
                    // new items are inserted after the current ones
                    int start = adapter.a();
                    int size = contents.size();
                    adapter.items.addAll(contents);
                    adapter.a_4.d(start, size);
                } else {
                    // An empty response marks the end, so no more pages are requested.
                    this.activity.recommendationAdapter.endReached = true;
                    this.activity.recommendationAdapter.reset();
                }

            }
        } else {
            // Failed and non-cancelled calls only reset the adapter, with no message.
            this.activity.recommendationAdapter.reset();
        }

    }

    @Override
    public void b(m.b<e.g.c.t> call, Throwable t) {
        if (!call.d()) {
            this.activity.recommendationAdapter.reset();
        }

    }
}
