/*
 * Shows a two-column grid of languages to choose from and a checkbox for the premium setting.
 * onCreate reads the saved language as JSON from MyApplication; if nothing is saved, it builds an
 * English default, saves it and uses it. The selected language seeds both LanguageListBuilder and
 * LanguageSelectionAdapter. Pressing back saves the adapter's selection and starts MainActivity in
 * a new task, and the save button hands control to FinishClickListener.
 */
package com.app.limelightmediaapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.models.Language;

import androidx.appcompat.app.AppCompatActivity;
import app.util.AppUtils;

import app.ui.home.LanguageSelectionAdapter;
import app.listeners.FinishClickListener;
import app.listeners.PremiumToggleListener;
import app.language.options.LanguageListBuilder;
import com.google.gson.Gson;

public class ActivityLanguage extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0;
    public final MyApplication app;
    public LanguageSelectionAdapter languageAdapter;
    public Language selectedLanguage;
    public CheckBox premiumCheckBox;
    public LanguageListBuilder languageListBuilder;


    public ActivityLanguage() {
        languageAdapter = null;
        // MyApplication.getInstance is called when the activity is constructed, before onCreate
        // runs.
        app = MyApplication.getInstance();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first, and the selection is saved and the main screen started
        // afterwards.
        super.onBackPressed();
        // Save the chosen language and return to the main screen
        premiumCheckBox.getRootView();
        languageAdapter.saveSelection();
        Intent intent = new Intent(this, MainActivity.class);
        // The main screen is started with FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lang_selection);
        AppUtils.setStatusBarColor(getWindow(), R.color.colorWhite, true);
        String languages = app.getLanguages();
        // A null or empty value gives English with id 1 and a TRUE flag. It is saved at once, so
        // the next launch takes the else branch.
        if (languages == null || languages.length() == 0) {
            Language language = new Language(1, getResources().getString(R.string.lan_English), getResources().getString(R.string.lan_English_Short), getResources().getString(R.string.lan_English_Code), Boolean.TRUE);
            selectedLanguage = language;
            languages = new Gson().toJson(language);
            app.setLanguages(languages);
        } else {
            // The stored value is a single Language object in JSON form.
            selectedLanguage = new Gson().fromJson(languages, Language.class);
        }
        languageListBuilder = new LanguageListBuilder(getResources());
        languageListBuilder.addLanguages(selectedLanguage);
        RecyclerView recyclerView_language = (RecyclerView) findViewById(R.id.recyclerView);
        languageAdapter = new LanguageSelectionAdapter(selectedLanguage, languageListBuilder);
        recyclerView_language.setAdapter(languageAdapter);
        recyclerView_language.setLayoutManager(new GridLayoutManager(this, 2));
        ((Button) findViewById(R.id.btnSave)).setOnClickListener(new FinishClickListener(this));

        premiumCheckBox = (CheckBox) findViewById(R.id.premiumCheckBox);
        // The saved premium flag is set before the listener is attached, so this initial
        // setChecked does not trigger it.
        premiumCheckBox.setChecked(MyApplication.getInstance().getPremium());
        premiumCheckBox.setOnCheckedChangeListener(PremiumToggleListener.instance);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
