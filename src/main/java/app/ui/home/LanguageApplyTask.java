/*
 * Runnable that records the chosen language on the LanguageSelectionAdapter reached through the
 * holder, then calls applyLanguageSelection; LanguageCheckClickListener posts it after a 300 ms
 * delay.
 */
package app.ui.home;

import com.app.limelightmediaapp.models.Language;

public final class LanguageApplyTask implements Runnable {

    public final LanguageSelectionAdapter.LanguageViewHolder holder;
    public final Language language;

    public LanguageApplyTask(LanguageSelectionAdapter.LanguageViewHolder holder, Language language) {
        this.holder = holder;
        this.language = language;
    }

    @Override
    public final void run() {
        final LanguageSelectionAdapter adapter = holder.outer;
        adapter.selectedLanguage = language;
        adapter.applyLanguageSelection();
    }
}
