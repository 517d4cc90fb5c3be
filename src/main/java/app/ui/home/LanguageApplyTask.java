package app.ui.home;

import com.app.limelightmediaapp.models.Language;

/**
 * Deferred step of a language click: records the clicked language as selected and applies it.
 */
public final class LanguageApplyTask implements Runnable {

    public final LanguageSelectionAdapter.LanguageViewHolder holder;
    public final Language language;

    public LanguageApplyTask(LanguageSelectionAdapter.LanguageViewHolder holder, Language language) {
        this.holder = holder;
        this.language = language;
    }

    @Override
    public final void run() {
        final LanguageSelectionAdapter.LanguageViewHolder holder2  = holder;
        final Language language2 = language;
        final LanguageSelectionAdapter languageAdapter2 = holder2.outer;
        languageAdapter2.selectedLanguage = language2;
        languageAdapter2.applyLanguageSelection();
    }
}
