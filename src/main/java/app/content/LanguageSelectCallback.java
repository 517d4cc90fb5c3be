/*
 * Implements LanguageAdapter.LanguageSelectListener while holding the ProfileFragment it was
 * created for.
 */
package app.content;

import app.ui.home.LanguageAdapter;

public final class LanguageSelectCallback implements LanguageAdapter.LanguageSelectListener {
    public final ProfileFragment fragment;

    public LanguageSelectCallback(ProfileFragment fragment) {
        this.fragment = fragment;
    }
}
