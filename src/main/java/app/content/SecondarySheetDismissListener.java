package app.content;

import android.content.DialogInterface;

/**
 * Same as SheetDismissListener, but for the language sheet.
 */
public final class SecondarySheetDismissListener implements DialogInterface.OnDismissListener {
    public final ProfileFragment fragment;

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Passes state 4 when the language dialog is dismissed.
        fragment.languageSheetBehavior.setState(4);
    }

    public SecondarySheetDismissListener(ProfileFragment profileFragment) {
        fragment = profileFragment;
    }
}
