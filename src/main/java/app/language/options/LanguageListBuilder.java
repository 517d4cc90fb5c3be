/*
 * Builds a fixed list of six Language entries and marks at most one of them as selected. Each
 * entry's display name, short name and code come from string resources. The caller creates the
 * builder with a Resources object, calls addLanguages with the current choice, then reads the
 * public languages list.
 */
package app.language.options;

import android.content.res.Resources;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.models.Language;

import java.util.ArrayList;

public class LanguageListBuilder {

    /**
     * Only addLanguages fills this list, and each call appends another six entries, so calling it
     * twice gives duplicates.
     */
    public final ArrayList<Language> languages;
    public final Resources resources;

    public LanguageListBuilder(Resources resources) {
        this.languages = new ArrayList<>();
        this.resources = resources;
    }

    /**
     * Ids run from 1 to 6 in this fixed order, so a selected Language with id 4 and selected set
     * to true flags only the fourth entry. The method returns this so calls can be chained.
     */
    public LanguageListBuilder addLanguages(Language selectedLanguage) {
        this.languages.add(new Language(1, resources.getString(R.string.lan_English), resources.getString(R.string.lan_English_Short), resources.getString(R.string.lan_English_Code) , this.isSelected(1,selectedLanguage)));
        this.languages.add(new Language(2, resources.getString(R.string.lan_Hindi), resources.getString(R.string.lan_Hindi_Short), resources.getString(R.string.lan_Hindi_Code), this.isSelected(2,selectedLanguage)));
        this.languages.add(new Language(3, resources.getString(R.string.lan_Malayalam), resources.getString(R.string.lan_Malayalam_Short), resources.getString(R.string.lan_Malayalam_Code), this.isSelected(3,selectedLanguage)));
        this.languages.add(new Language(4, resources.getString(R.string.lan_Tamil), resources.getString(R.string.lan_Tamil_Short), resources.getString(R.string.lan_Tamil_Code), this.isSelected(4,selectedLanguage)));
        this.languages.add(new Language(5, resources.getString(R.string.lan_Telugu), resources.getString(R.string.lan_Telugu_Short), resources.getString(R.string.lan_Telugu_Code), this.isSelected(5,selectedLanguage)));
        this.languages.add(new Language(6, resources.getString(R.string.lan_Kannada), resources.getString(R.string.lan_Kannada_Short), resources.getString(R.string.lan_Kannada_Code), this.isSelected(6,selectedLanguage)));
        return this;
    }

    /**
     * Returns false for a null selection, and also when the selection's own selected flag is
     * false, even if the ids match.
     */
    public final Boolean isSelected(int languageId, Language selectedLanguage)
    { return  selectedLanguage != null && selectedLanguage.langaugeId == languageId  && selectedLanguage.selected;}
}
