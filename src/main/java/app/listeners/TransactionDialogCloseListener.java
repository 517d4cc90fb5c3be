/*
 * Click listener that dismisses the dialog given at construction, so a button inside it can close
 * it.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

public final class TransactionDialogCloseListener implements View.OnClickListener {

    public final Dialog dialog;

    public TransactionDialogCloseListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
