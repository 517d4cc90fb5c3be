/*
 * Marks the video details screen as needing a reload, then opens ActivityBuyCredit on top of it.
 */
package app.listeners;

import android.content.Intent;

import com.app.limelightmediaapp.activities.ActivityBuyCredit;

public final class StartBuyCreditFromVideoRunnable implements Runnable {
  public final VideoDetailsActivity owner;

  public StartBuyCreditFromVideoRunnable(VideoDetailsActivity owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    this.owner.needsReload = true;
    this.owner.startActivity(new Intent(this.owner, ActivityBuyCredit.class));
  }
}
