package app.ui.home;

import com.app.limelightmediaapp.models.Language;

/**
 * Deferred step of a language click: records the clicked language as selected and applies it.
 */
public final class LanguageApplyTask implements Runnable {

    public final LanguageAdapter2.LanguageViewHolder holder;
    public final Language language;

    public LanguageApplyTask(LanguageAdapter2.LanguageViewHolder holder, Language language) {
        this.holder = holder;
        this.language = language;
    }

    @Override
    public final void run() {
        final LanguageAdapter2.LanguageViewHolder holder2  = holder;
        final Language language2 = language;
        final LanguageAdapter2 languageAdapter2 = holder2.outer;
        languageAdapter2.selectedLanguage = language2;
        languageAdapter2.applyLanguageSelection();
    }
}
