/*
 * Click listener that only dismisses the dialog it was built with; the screen behind it stays
 * open, unlike with the close listener.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

public final class VoucherRetryClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public VoucherRetryClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
