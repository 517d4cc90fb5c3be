/*
 * Routes a tapped search result to a detail screen chosen by its ContentType and MediaType, and
 * passes along the row's image view.
 */
package app.listeners;

import android.view.View;

import com.app.limelightmediaapp.activities.ActivityNewsDetail;
import com.app.limelightmediaapp.activities.ActivitySearch;
import com.app.limelightmediaapp.activities.ActivityVideoDetails;
import com.app.limelightmediaapp.models.MediaContent;
import com.app.limelightmediaapp.R;

import app.ui.home.VideoListAdapter;

public class SearchResultClickListener implements VideoListAdapter.VideoClickListener {
  public final ActivitySearch search;

  public SearchResultClickListener(ActivitySearch search) {
    this.search = search;
  }

  @Override
  public void onItemClick(View view, MediaContent content, int position) {
    if (content != null) {
      // News needs both ContentType 1 and MediaType 1. MediaType 2 opens ActivityVideoDetails and
      // MediaType 3 opens VideoDetailsActivity. Any other pairing, such as MediaType 1 with
      // ContentType 2, opens nothing, and so does a null item.
      if (content.ContentType == 1 && content.MediaType == 1) {
        ActivityNewsDetail.launch(search, view.findViewById(R.id.image), content);
      }
      else if (content.MediaType == 2) {
        ActivityVideoDetails.launch(search, view.findViewById(R.id.image), content);
      }
      else if (content.MediaType == 3) {
        VideoDetailsActivity.startVideoDetails(search, view.findViewById(R.id.image), content);
      }
    }
  }
}
