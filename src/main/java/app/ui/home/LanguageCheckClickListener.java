/*
 * Handles a tap on a language row. It reads the language at the holder's current adapter position
 * and acts unless that language has the same id as the one already selected. It toggles the
 * language's selected flag, redraws the check circle on this row, clears the flag on the
 * previously selected row, refreshes that row and stores the new position. Applying the language
 * is left to a LanguageApplyTask posted 300 ms later.
 */
package app.ui.home;

import android.os.Handler;
import android.view.View;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.models.Language;

public final class LanguageCheckClickListener implements View.OnClickListener {

    public final LanguageSelectionAdapter.LanguageViewHolder holder;

    public LanguageCheckClickListener(LanguageSelectionAdapter.LanguageViewHolder holder) {
        this.holder = holder;
    }


    @Override
    public final void onClick(View v) {
        // Uses getAdapterPosition at click time rather than a bound position, so the language
        // matches the row's current place in the list.
        final Language language = holder.outer.languageRepository.languages.get(holder.getAdapterPosition());
        if (language != null) {
            Language currentLanguage = holder.outer.selectedLanguage;
            // Clicking the language that is already applied does nothing
            if (currentLanguage == null || currentLanguage.langaugeId != language.langaugeId) {
                final Language selectedLanguage = language;
                   selectedLanguage.selected = !selectedLanguage.selected;

                // The checked drawable is shown only when the flag is now on and this row is not
                // already the stored selected position; every other case gets the unchecked look.
                if (selectedLanguage.selected && holder.outer.selectedPosition != holder.getAdapterPosition()) {
                    holder.checkCircle.setBackgroundResource(R.drawable.custom_checkbox_checked);
                    holder.checkImage.setVisibility(View.VISIBLE);
                } else {
                    holder.checkCircle.setBackgroundResource(R.drawable.custom_checkbox);
                    holder.checkImage.setVisibility(View.GONE);
                }

                // selectedPosition must index an existing language here. The old row is cleared
                // and refreshed before selectedPosition is moved to this row.
                holder.outer.languageRepository.languages.get(holder.outer.selectedPosition).selected = false;
                holder.outer.notifyItemChanged(holder.outer.selectedPosition);
                holder.outer.selectedPosition = holder.getAdapterPosition();
                // new Handler() binds to the calling thread's looper, which for a click callback
                // is the main thread.
                Handler handler = new Handler();
                handler.postDelayed (new LanguageApplyTask(holder, language), 300L);
            }
        }

    }
}
