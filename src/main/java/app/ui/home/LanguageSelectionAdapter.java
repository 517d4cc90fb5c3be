/*
 * Lists the languages held by a LanguageListBuilder and marks the one flagged selected with a
 * checked circle and a visible tick. Binding records the adapter position of the selected row, and
 * each circle's tap goes to LanguageCheckClickListener. saveSelection serializes the chosen
 * language with Gson and stores the JSON through the application object; applyLanguageSelection
 * only delegates to it.
 */
package app.ui.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.activities.MyApplication;
import com.app.limelightmediaapp.models.Language;

import app.language.options.LanguageListBuilder;

public  class LanguageSelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Taken from the application singleton when the adapter is built.
     */
    public final MyApplication application = MyApplication.getInstance();
    /**
     * The language to store; saveSelection may replace it with the first list entry.
     */
    public Language selectedLanguage;
    /**
     * Updated during binding only, so it holds the adapter position of the most recently bound row
     * flagged selected.
     */
    public int selectedPosition;
    public  LanguageListBuilder languageRepository;

    public LanguageSelectionAdapter(Language selectedLanguage, LanguageListBuilder languageRepository) {
        this.selectedLanguage = selectedLanguage;
        this.languageRepository = languageRepository;
    }

    public class LanguageViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;
        public final TextView shortNameText;
        public final LinearLayout checkCircle;
        public final ImageView checkImage;
        /**
         * Lets the holder reach the adapter that created it.
         */
        public final LanguageSelectionAdapter outer = LanguageSelectionAdapter.this;
        public LanguageViewHolder(View view) {
            super(view);
            checkCircle =  view.findViewById(R.id.checkCircle);
            nameText =  view.findViewById(R.id.textView);
            shortNameText = view.findViewById(R.id.textViewShort);
            checkImage = view.findViewById(R.id.checkImage);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lsv_item_languages, parent, false);
        return new LanguageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        LanguageSelectionAdapter.LanguageViewHolder holder = ((LanguageSelectionAdapter.LanguageViewHolder) viewHolder);
        // Rows read straight from the builder's list by index, so the list and getItemCount stay
        // in step.
        Language language = this.languageRepository.languages.get(position);
        // A null entry skips all view updates, leaving a recycled row showing what it last held,
        // but it still gets a click listener below.
        if (language != null) {
            holder.nameText.setText(language.description);
            holder.shortNameText.setText(language.shortDescription);
            if (language.selected) {
                holder.checkCircle.setBackgroundResource(R.drawable.custom_checkbox_checked);
                holder.checkImage.setVisibility(View.VISIBLE);
                LanguageSelectionAdapter.this.selectedPosition = holder.getAdapterPosition();
            } else {
                holder.checkCircle.setBackgroundResource(R.drawable.custom_checkbox);
                holder.checkImage.setVisibility(View.GONE);

            }
        }
        holder.checkCircle.setOnClickListener(new LanguageCheckClickListener(holder));
    }

    @Override
    public int getItemCount() {
        return languageRepository.languages.size();
    }

    public void saveSelection() {
        Language selected = selectedLanguage;
        // If the held language is not flagged selected, the first list entry is flagged and used
        // instead; for example a stored language with selected false is replaced by entry 0. A
        // null selectedLanguage skips this and Gson writes "null". The fallback needs a non-empty
        // list, or get(0) throws.
        if (selected != null && !selected.selected) {
            selectedLanguage = languageRepository.languages.get(0);
            selectedLanguage.selected = true;
        }
        String json = new com.google.gson.Gson().toJson(selectedLanguage);
        application.setLanguages(json);
    }

    /**
     * Applies a tapped language at once: the selection is stored as saveSelection does.
     */
    public void applyLanguageSelection() {
        saveSelection();
    }


}
