/*
 * Dismiss listener that removes a given Runnable from its Handler when the dialog closes, so a
 * callback posted with a delay is dropped once the dialog is gone.
 */
package app.listeners;

import android.content.DialogInterface;
import android.os.Handler;

/** @noinspection NullableProblems */
public final class EveningPickerDismissListener implements DialogInterface.OnDismissListener {
    public final Handler handler;
    public final Runnable callback;

    public EveningPickerDismissListener(final Handler handler, final Runnable callback) {
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public final void onDismiss(final DialogInterface dialog) {
        handler.removeCallbacks(callback);
    }
}
