/*
 * The click goes through Dialog.dismiss, so any dismiss listener set on the dialog runs just as it
 * does for any other way of closing.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses the given dialog on click.
 */
public final class DialogDismissClickListener implements View.OnClickListener {
     public final Dialog dialog;

     public DialogDismissClickListener(Dialog dialog) {
          this.dialog = dialog;
     }

     @Override
     public final void onClick(View view) {
          this.dialog.dismiss();
     }
}
