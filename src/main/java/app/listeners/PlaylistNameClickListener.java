package app.listeners;

import android.view.View;

import com.app.limelightmediaapp.activities.ActivityPlaylistDetails;

public final class PlaylistNameClickListener implements View.OnClickListener {
  public final ActivityPlaylistDetails owner;

  public PlaylistNameClickListener(ActivityPlaylistDetails owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view) {
    // A blank or whitespace-only name is ignored and the dialog stays open.
    String playlistName = this.owner.couponCodeInput.getText().toString();

    if (!playlistName.trim().isEmpty()) {
      // The name is passed untrimmed; only the emptiness check trims.
      this.owner.applyVoucher(playlistName);
      this.owner.couponDialog.dismiss();
    }
  }
}
