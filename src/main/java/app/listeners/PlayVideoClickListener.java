/*
 * Dialog button handler that restarts playback by rebuilding a media source from the player
 * screen's videoUrl and preparing the player with it.
 */
package app.listeners;

import android.content.DialogInterface;
import android.net.Uri;

import com.app.limelightmediaapp.activities.ActivityVideoPlayer;

import com.google.android.exoplayer2.source.MediaSource;

public class PlayVideoClickListener implements DialogInterface.OnClickListener {
  public final ActivityVideoPlayer player;

  public PlayVideoClickListener(ActivityVideoPlayer player) {
    this.player = player;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // The button that was pressed is ignored, and playback starts as soon as the player is ready.
    Uri uri = Uri.parse(player.videoUrl);
    MediaSource source = player.buildMediaSource(uri, null);
    player.player.prepare(source);
    player.player.setPlayWhenReady(true);
  }
}
