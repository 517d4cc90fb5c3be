package app.content;

import android.content.DialogInterface;

/**
 * The OK button of the account fragment's no-network dialog: it only closes the dialog.
 */
public final class NoOpDialogListener implements DialogInterface.OnClickListener {
    public final ProfileFragment fragment;

    public NoOpDialogListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Closes only this dialog; no state of the fragment changes.
        dialog.dismiss();
    }
}
