/*
 * Runnable that requests a page of contest videos for the LeMe screen and passes the reply to a
 * LeMeVideosCallback. It reads the language filter and the stored contest info JSON from the
 * application. When the refreshing flag is set, it uses the id of the last real video in the
 * adapter as the paging cursor. An earlier request in the activity's pendingCall is cancelled if
 * it has been executed, and is then replaced by a new request for 10 videos.
 */
package app.listeners;

import com.app.limelightmediaapp.activities.LeMeActivity;
import app.util.AppUtils;
import com.app.limelightmediaapp.models.ContestInfo;
import com.app.limelightmediaapp.models.LeMeVideo;

import java.util.ArrayList;

public final class ContestLoadTask implements Runnable {
    public final LeMeActivity activity;
    public final boolean refreshing;

    public ContestLoadTask(final LeMeActivity activity, final boolean refreshing) {
        this.activity = activity;
        this.refreshing = refreshing;
    }

    @Override
    public final void run() {
        final LeMeActivity controller = activity;
        final boolean isRefreshing = refreshing;
        final String filter = AppUtils.getLanguageId(controller.app.getLanguages());
        final ContestInfo contestInfo = new com.google.gson.Gson().fromJson(controller.app.getContestInfo(), ContestInfo.class);
        String lastId = "";
        // Without stored contest info there is no contest number to send, so no request is made.
        if (contestInfo != null) {
            if (isRefreshing) {
                final ArrayList<LeMeVideo> videos = controller.adapter.videos;
                if (videos != null && videos.size() > 0) {
                    LeMeVideo v;
                    // A trailing null entry is skipped
                    final Object last = videos.get(videos.size() - 1);
                    // A trailing null entry is not a video, so the entry before it supplies the
                    // cursor; for example, [v1, v2, null] gives v2's id.
                    if (last == null) v = videos.get(videos.size() - 2);
                    else v = videos.get(videos.size() - 1);
                    if (v != null) lastId = v.getId();
                }
            }

            if (controller.pendingCall != null && controller.pendingCall.isExecuted()) {
                controller.pendingCall.cancel();
                controller.pendingCall = null;
            }
            controller.pendingCall = controller.apiService.getVideo(
                controller.app.getApiKey(),
                filter,
                contestInfo.ContestNumber,
                controller.userEmail,
                lastId,
                10
            );
            controller.pendingCall.enqueue(new LeMeVideosCallback(controller, isRefreshing));
        }
    }
}
