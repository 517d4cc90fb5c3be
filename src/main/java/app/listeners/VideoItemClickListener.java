/*
 * Click handler for items listed on the video details screen. A media type of 2 swaps the screen's
 * current content in place, clearing the video URL and details before resetContentView rebuilds
 * the view. Any other type opens the news detail screen from the clicked item's image view and
 * then finishes the video screen.
 */
package app.listeners;

import android.view.View;

import app.ui.home.VideoClickCallback;
import com.app.limelightmediaapp.activities.ActivityNewsDetail;
import com.app.limelightmediaapp.activities.ActivityVideoDetails;
import com.app.limelightmediaapp.models.MediaContent;
import com.app.limelightmediaapp.R;

public final class VideoItemClickListener implements VideoClickCallback {
    public final ActivityVideoDetails activity;

    public VideoItemClickListener(ActivityVideoDetails activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(View view, MediaContent content, int position) {
        ActivityVideoDetails activity = this.activity;
        if (content.MediaType == 2) {
            activity.currentContent = content;
            activity.videoUrl = "";
            activity.contentDetails = null;
            activity.resetContentView();
        } else {
            // The cast requires the clicked view's context to be an ActivityVideoDetails; any
            // other context throws ClassCastException.
            ActivityNewsDetail.openDetail((ActivityVideoDetails) view.getContext(), view.findViewById(R.id.image), content);
            activity.finish();
        }
    }
}
