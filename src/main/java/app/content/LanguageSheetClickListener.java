/*
 * Opens ProfileFragment's language bottom sheet on click by first expanding its behavior and then
 * showing the dialog. LanguageSheetDismissListener puts the same behavior back to collapsed when
 * that dialog closes.
 */
package app.content;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class LanguageSheetClickListener implements View.OnClickListener {
    public final ProfileFragment fragment;

    @Override
    public final void onClick(View v) {

        // Expands the sheet behavior before show() so the sheet opens expanded.
        fragment.languageSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        fragment.languageSheet.show();
    }

    public LanguageSheetClickListener(ProfileFragment profileFragment) {
        fragment = profileFragment;
    }
}
