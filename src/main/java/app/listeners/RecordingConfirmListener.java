/*
 * Dialog-button handler that dismisses the dialog and then reports "yes" to the given
 * ResultListener, whichever button it is attached to.
 */
package app.listeners;

import android.content.DialogInterface;

import app.callback.ResultListener;

public final class RecordingConfirmListener implements DialogInterface.OnClickListener {
    public final ResultListener callback;

    public RecordingConfirmListener(ResultListener callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.callback.onResult("yes");
    }
}
