/*
 * Switches the app language on a row tap. It moves the selected flag from the previous language to
 * the tapped one and saves the chosen Language as JSON under "appLanguage" in the app's private
 * preferences. It then sets the language as the default Locale and on the resources'
 * configuration. Finally it closes the profile fragment's language sheet and restarts the hosting
 * activity without animation, so its views are built again with the new locale.
 */
package app.ui.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;

import app.content.LanguageSelectCallback;
import app.content.ProfileFragment;

import com.app.limelightmediaapp.activities.MyApplication;

import com.google.gson.Gson;

import java.util.Locale;

public final class LanguageSwitchClickListener implements View.OnClickListener {

    public final LanguageAdapter adapter;
    public final int position;
    public final LanguageAdapter.LanguageViewHolder viewHolder;

    public LanguageSwitchClickListener(LanguageAdapter adapter, int position, LanguageAdapter.LanguageViewHolder viewHolder) {
        this.adapter = adapter;
        this.position = position;
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onClick(View view) {


        if (adapter.selectedLanguage != null) {
            adapter.selectedLanguage.selected = false;
            // The previous row's position is derived from its id: id 3 is treated as position 2,
            // so this relies on ids running 1, 2, 3 in list order.
            adapter.notifyItemChanged(adapter.selectedLanguage.langaugeId - 1);
        }

        adapter.selectedLanguage = adapter.dataSource.languages.get(position);
        adapter.selectedLanguage.selected = true;
        adapter.notifyItemRangeChanged(position, 1);
        viewHolder.checkedImage.setVisibility(View.VISIBLE);
        if (adapter.selectedLanguage != null && !adapter.selectedLanguage.selected) {
            adapter.selectedLanguage = adapter.dataSource.languages.get(0);
            adapter.selectedLanguage.selected = true;
        }

        String language = new Gson().toJson(adapter.selectedLanguage);
        MyApplication app = adapter.application;
        // Preferences are fetched again by name and stored on the application before editing.
        app.preferences = app.getSharedPreferences(app.preferencesName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = app.preferences.edit();
        editor.putString("appLanguage", language);
        // commit writes synchronously, so the saved language is in place before the activity is
        // restarted below.
        editor.commit();
        // Example: a languageCode of "en" gives Locale("en"), which becomes both the JVM default
        // and the resources' locale.
        Locale locale = new Locale(adapter.selectedLanguage.languageCode);
        Locale.setDefault(locale);
        Resources resource = view.getContext().getResources();
        Configuration config = resource.getConfiguration();
        config.setLocale(locale);
        resource.updateConfiguration(config, resource.getDisplayMetrics());
        // adapter.listener must be a LanguageSelectCallback, or this cast throws.
        ProfileFragment fragment = ((LanguageSelectCallback) adapter.listener).fragment;
        fragment.languageSheet.dismiss();
        // Restart the activity without animation so the new locale takes effect
        Intent intent = fragment.getActivity().getIntent();
        fragment.getActivity().overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // overridePendingTransition is called both before and after finish, and the intent carries
        // FLAG_ACTIVITY_NO_ANIMATION, so neither the exit nor the re-entry is animated.
        fragment.getActivity().finish();
        fragment.getActivity().overridePendingTransition(0, 0);
        fragment.startActivity(intent);
    }
}
