/*
 * Click handler that passes every click on its view to the video details screen's
 * toggleSubscription.
 */
package app.listeners;

import android.view.View;

import com.app.limelightmediaapp.activities.ActivityVideoDetails;

public final class VideoDetailsClickListener implements View.OnClickListener {
  public final ActivityVideoDetails owner;

  public VideoDetailsClickListener(ActivityVideoDetails owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view) {
    this.owner.toggleSubscription();
  }
}
