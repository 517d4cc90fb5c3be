package app.listeners;

import android.content.DialogInterface;
import android.net.Uri;

import com.app.limelightmediaapp.activities.ActivityVideoPlayer;

import e.g.a.b.i1.w;

/**
 * Replays the video at player.videoUrl when the dialog button is pressed.
 */
public class PlayVideoClickListener implements DialogInterface.OnClickListener {
  public final ActivityVideoPlayer player;

  public PlayVideoClickListener(ActivityVideoPlayer player) {
    this.player = player;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // The source is rebuilt from the URL, then handed to the player and started.
    Uri uri = Uri.parse(player.videoUrl);
    w source = player.buildMediaSource(uri, null);
    player.player.K(source);
    player.player.d(true);
  }
}
