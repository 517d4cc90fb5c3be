package app.content;

import android.content.DialogInterface;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Same as CouponSheetDismissListener, but for the language sheet.
 */
public final class LanguageSheetDismissListener implements DialogInterface.OnDismissListener {
    public final ProfileFragment fragment;

    /**
     * Pairs with LanguageSheetClickListener: that one expands the behavior before showing, this
     * one collapses it on every dismissal.
     */
    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Collapses the sheet behavior when the language dialog is dismissed.
        fragment.languageSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    public LanguageSheetDismissListener(ProfileFragment profileFragment) {
        fragment = profileFragment;
    }
}
