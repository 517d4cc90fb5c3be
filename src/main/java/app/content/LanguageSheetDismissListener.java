package app.content;

import android.content.DialogInterface;

/**
 * Same as CouponSheetDismissListener, but for the language sheet.
 */
public final class LanguageSheetDismissListener implements DialogInterface.OnDismissListener {
    public final ProfileFragment fragment;

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Passes state 4 when the language dialog is dismissed.
        fragment.languageSheetBehavior.setState(4);
    }

    public LanguageSheetDismissListener(ProfileFragment profileFragment) {
        fragment = profileFragment;
    }
}
