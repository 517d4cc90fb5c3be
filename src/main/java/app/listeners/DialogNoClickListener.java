/*
 * Dialog button listener that closes the dialog and then reports the string "no" to the supplied
 * result listener, whatever button position was clicked.
 */
package app.listeners;

import android.content.DialogInterface;

import app.callback.ResultListener;

public final class DialogNoClickListener implements DialogInterface.OnClickListener {
    public final ResultListener handler;

    public DialogNoClickListener(ResultListener handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int pos) {
        ResultListener handler = this.handler;
        dialog.dismiss();
        handler.onResult("no");
    }
}
