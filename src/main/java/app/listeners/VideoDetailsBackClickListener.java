/*
 * Handles the back button of the video details screen. When keepAlive is set, it opens
 * MainActivity and finishes this screen so the user lands on the main screen; otherwise it
 * performs the normal back action.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.app.limelightmediaapp.activities.ActivityVideoDetails;
import com.app.limelightmediaapp.activities.MainActivity;

public final class VideoDetailsBackClickListener implements View.OnClickListener {
     public final ActivityVideoDetails activity;

     public VideoDetailsBackClickListener(ActivityVideoDetails activity) {
          this.activity = activity;
     }

     @Override
     public final void onClick(View view) {
          ActivityVideoDetails videoActivity = this.activity;
          if (videoActivity.keepAlive) {
               Intent mainIntent = new Intent(videoActivity, MainActivity.class);
               videoActivity.startActivity(mainIntent);
               videoActivity.finish();
          } else {
               videoActivity.onBackPressed();
          }
     }
}
