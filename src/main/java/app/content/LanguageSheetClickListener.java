package app.content;

import android.view.View;

/**
 * Opens the language sheet from a click.
 */
public final class LanguageSheetClickListener implements View.OnClickListener {
    public final ProfileFragment fragment;

    @Override
    public final void onClick(View v) {

        // Sets behavior state 3 before show() so the sheet opens in that state.
        fragment.languageSheetBehavior.setState(3);
        fragment.languageSheet.show();
    }

    public LanguageSheetClickListener(ProfileFragment profileFragment) {
        fragment = profileFragment;
    }
}
