/*
 * When a dialog is dismissed, removes the given runnable from its handler, so work posted for the
 * dialog is cancelled rather than running after it closes.
 */
package app.listeners;

import android.content.DialogInterface;
import android.os.Handler;

public final class DismissRemoveCallbackListener implements DialogInterface.OnDismissListener {
    public final Handler handler;
    public final Runnable runnable;

    public DismissRemoveCallbackListener(Handler handler, Runnable runnable) {
        this.handler = handler;
        this.runnable = runnable;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.handler.removeCallbacks(this.runnable);
    }
}
