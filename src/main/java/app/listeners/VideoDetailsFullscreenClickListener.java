/*
 * Toggles full-screen playback on the video details screen. Entering moves playerView out of its
 * layout into fullscreenDialog, switches the icon, sets isFullscreen, forces landscape and shows
 * the dialog with immersive system UI flags. Leaving is handled by exitFullscreen.
 */
package app.listeners;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.activities.ActivityVideoDetails;

public final class VideoDetailsFullscreenClickListener implements View.OnClickListener {
     public final ActivityVideoDetails videoActivity;

     public VideoDetailsFullscreenClickListener(ActivityVideoDetails videoActivity) {
          this.videoActivity = videoActivity;
     }

     @Override
     public final void onClick(View view) {
          ActivityVideoDetails videoActivity = this.videoActivity;
          if (!videoActivity.isFullscreen) {

               ViewGroup parent = (ViewGroup) videoActivity.playerView.getParent();
               // A view can have only one parent, so it must be removed here or addContentView
               // throws IllegalStateException.
               parent.removeView(videoActivity.playerView);
               ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
               videoActivity.fullscreenDialog.addContentView(videoActivity.playerView, params);
               videoActivity.fullscreenIcon
                       .setImageDrawable(ContextCompat.getDrawable(
                               videoActivity,
                               R.drawable.ic_fullscreen_skrink));
               videoActivity.isFullscreen = true;

               videoActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
               // The window stays non-focusable until after show and is made focusable again
               // straight after, so the visible dialog can still take key input.
               videoActivity.fullscreenDialog.getWindow().setFlags(
                       WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                       WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
               // IMMERSIVE_STICKY together with the hide flags lets the bars reappear briefly on a
               // swipe and then hide again by themselves.
               videoActivity.fullscreenDialog.getWindow().getDecorView()
                       .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
               videoActivity.fullscreenDialog.show();
               videoActivity.fullscreenDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
          } else {
               videoActivity.exitFullscreen();
          }
     }
}
