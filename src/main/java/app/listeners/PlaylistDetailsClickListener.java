/*
 * On click, waits 100 ms and then runs a PlaylistDetailsDelayedTask for the playlist details
 * screen; the click itself changes nothing.
 */
package app.listeners;

import android.os.Handler;
import android.view.View;

import com.app.limelightmediaapp.activities.ActivityPlaylistDetails;

import java.util.Objects;

public final class PlaylistDetailsClickListener implements View.OnClickListener {
     public final ActivityPlaylistDetails activity;

     public PlaylistDetailsClickListener(ActivityPlaylistDetails activity) {
          this.activity = activity;
     }

     @Override
     public final void onClick(View view) {
          ActivityPlaylistDetails playlistActivity = this.activity;
          // Throws NullPointerException at click time if the listener was built without an
          // activity, instead of later inside the delayed task.
          Objects.requireNonNull(playlistActivity);

          Handler handler = new Handler();
          PlaylistDetailsDelayedTask delayedTask = new PlaylistDetailsDelayedTask(playlistActivity);
          handler.postDelayed(delayedTask, 100L);
     }
}
