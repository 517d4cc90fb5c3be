/*
 * Stateless dialog-button handler that dismisses whichever dialog was clicked, so one shared
 * instance serves every button.
 */
package app.listeners;

import android.content.DialogInterface;

public final class DialogButtonDismissListener implements DialogInterface.OnClickListener {
    public static final DialogButtonDismissListener instance = new DialogButtonDismissListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
