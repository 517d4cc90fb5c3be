/*
 * When a dialog is dismissed, this withdraws a runnable that is still queued on a given handler.
 */
package app.listeners;

import android.content.DialogInterface;
import android.os.Handler;

public final class DismissCallbackListener implements DialogInterface.OnDismissListener {
  public final Handler handler;
  public final Runnable callback;

  public DismissCallbackListener(Handler handler, Runnable callback) {
    this.handler = handler;
    this.callback = callback;
  }

  @Override
  public final void onDismiss(DialogInterface dialogInterface) {
    // Every pending post of that exact runnable is removed, so a delayed one cannot fire after the
    // dialog is gone.
    this.handler.removeCallbacks(this.callback);
  }
}
