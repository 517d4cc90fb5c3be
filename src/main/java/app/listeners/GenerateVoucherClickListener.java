/*
 * Click handler on the playlist details screen that opens ActivityGenerateVoucher.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.app.limelightmediaapp.activities.ActivityGenerateVoucher;
import com.app.limelightmediaapp.activities.ActivityPlaylistDetails;

import java.util.Objects;

public final class GenerateVoucherClickListener implements View.OnClickListener {
  public final ActivityPlaylistDetails owner;

  public GenerateVoucherClickListener(ActivityPlaylistDetails owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view) {
    Objects.requireNonNull(this.owner);
    // The intent is built from the clicked view's context and started by the owner activity; a
    // null owner throws before this line.
    this.owner.startActivity(new Intent(view.getContext(), ActivityGenerateVoucher.class));
  }
}
