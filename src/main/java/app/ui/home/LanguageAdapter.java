/*
 * RecyclerView adapter listing the languages that LanguageListBuilder builds from the given
 * resources and starting language. Each row shows a short code and a description, with a check
 * mark on rows whose language is flagged selected. Binding such a row also records it in
 * selectedLanguage. Every row's layout gets a LanguageSwitchClickListener holding the adapter, the
 * position and the holder.
 */
package app.ui.home;

import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.activities.MyApplication;
import app.language.options.LanguageListBuilder;
import com.app.limelightmediaapp.models.Language;
import app.util.ViewHelper;

public class LanguageAdapter extends RecyclerView.Adapter {
    public final LanguageSelectListener listener;
    public final LanguageListBuilder dataSource;
    /**
     * This field is set during binding, so it holds the last selected language whose row was
     * bound; it stays null until such a row is shown.
     */
    public Language selectedLanguage;

    public final MyApplication application;


    /**
     * Empty interface; the adapter only keeps the instance it is given.
     */
    public interface LanguageSelectListener {

    }

    public static class LanguageViewHolder extends RecyclerView.ViewHolder {
        public final TextView shortLangText;
        public final TextView languageText;
        public final RelativeLayout langSetLayout;
        public final ImageView checkedImage;

        public LanguageViewHolder(View view) {
            super(view);
            this.langSetLayout = view.findViewById(R.id.lang_set_layout);
            this.languageText =view.findViewById(R.id.language_text);
            this.shortLangText = view.findViewById(R.id.txt_short_lang);
            this.checkedImage =  view.findViewById(R.id.checkedImage);

        }
    }

    public LanguageAdapter(Resources resources, Language language, LanguageSelectListener languageSelectListener) {
        this.listener = languageSelectListener;
        this.dataSource = new LanguageListBuilder(resources);
        // The list is filled once, in the constructor; getItemCount and binding read
        // dataSource.languages directly.
        this.dataSource.addLanguages(language);
        this.application = MyApplication.getInstance();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = ViewHelper.inflate(viewGroup, R.layout.lsv_item_lang_set, viewGroup, false);
        return new LanguageViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        LanguageViewHolder languageViewHolder = (LanguageViewHolder ) viewHolder;
        Language language = this.dataSource.languages.get(i);
        languageViewHolder.shortLangText.setText(language.shortDescription);
        languageViewHolder.languageText.setText(language.description);
        Log.d("onBindViewHolder:POS", i+"");

            // Both branches set visibility because holders are reused, so a recycled row that
            // showed a check mark must hide it again.
            if (language.selected) {
                languageViewHolder.checkedImage.setVisibility(View.VISIBLE);
                selectedLanguage = language;
            } else {
                languageViewHolder.checkedImage.setVisibility(View.GONE);
            }
        // A new listener is made on each bind, so it captures this bind's position and holder.
        languageViewHolder.langSetLayout.setOnClickListener(new LanguageSwitchClickListener(this, i, languageViewHolder));
    }

    @Override
    public int getItemCount() {
        return this.dataSource.languages.size();
    }
}
