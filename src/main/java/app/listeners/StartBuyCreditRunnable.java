/*
 * Sets needsReload on the playlist details screen and then opens ActivityBuyCredit from it, so the
 * flag is already true while the purchase screen is on top.
 */
package app.listeners;

import android.content.Intent;

import com.app.limelightmediaapp.activities.ActivityBuyCredit;
import com.app.limelightmediaapp.activities.ActivityPlaylistDetails;

public final class StartBuyCreditRunnable implements Runnable {
  public final ActivityPlaylistDetails owner;

  public StartBuyCreditRunnable(ActivityPlaylistDetails owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    this.owner.needsReload = true;
    this.owner.startActivity(new Intent(this.owner, ActivityBuyCredit.class));
  }
}
