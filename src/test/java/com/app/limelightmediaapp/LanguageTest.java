/*
 * Robolectric tests for two language choices. The first is the content language picked in
 * ActivityLanguage, which is stored as Language JSON under the "languages" preference together
 * with a "premium" flag. The second is the app language picked from the account tab's bottom
 * sheet, which is stored under "appLanguage" and applied as the default Locale. Each test starts
 * from a provisioned device. The JVM-wide default Locale is captured before each test and put back
 * after it, so the app-language change cannot leak into later tests. The helpers main() and
 * storedLanguage() wait for the main screen's pager and read back the stored choice.
 */
package com.app.limelightmediaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.app.limelightmediaapp.activities.ActivityCategory;
import com.app.limelightmediaapp.activities.ActivityFavourite;
import com.app.limelightmediaapp.activities.ActivityLanguage;
import com.app.limelightmediaapp.activities.ActivitySplash;
import com.app.limelightmediaapp.activities.MainActivity;
import com.app.limelightmediaapp.models.Language;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Locale;

/**
 * J18: the content language (and premium) screen from the main menu; J19: the app-language sheet
 * of the account tab.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    /**
     * Default Locale as it was before the test, since the app-language test changes it for the
     * whole JVM.
     */
    private Locale before;

    @Before
    public void provisionedDevice() {
        Device.provisioned();
        // Captured after provisioning, so restoreLocale returns to exactly this value.
        before = Locale.getDefault();
    }

    @org.junit.After
    public void restoreLocale() {
        Locale.setDefault(before);
    }

    private static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tests select pager items and read tab fragments through the adapter, so callers get the
        // screen only once the adapter exists.
        AppHost.waitFor(() -> main.viewPager != null && main.viewPager.getAdapter() != null);
        return main;
    }

    private static Language storedLanguage() {
        // Parses whatever Language JSON is stored under "languages", so callers read it only after
        // a click has written a choice.
        return new Gson().fromJson(Device.prefs().getString("languages", ""), Language.class);
    }

    @Test
    public void theChosenContentLanguageAndPremiumAreSavedAndTheMainScreenRestarts() {
        // Follows a channel first, so the favourites screen opened after the restart has content
        // whose language can be checked.
        FavouriteTest.follow("khabar", "Khabar Live");
        // The controller is kept so the original main screen can be paused and resumed at the end
        // to check that it restarts itself.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        AppHost.waitFor(() -> main.viewPager != null && main.viewPager.getAdapter() != null);
        main.onOptionsItemSelected(new RoboMenuItem(R.id.language));
        ActivityLanguage language = AppHost.follow(main, ActivityLanguage.class);

        RecyclerView list = language.findViewById(R.id.recyclerView);
        // Six languages are listed and row 0 starts checked. In both tests the stored id is one
        // more than the row tapped: row 1 gives 2 here, and row 3 gives 4 in backSavesToo.
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.checkImage).getVisibility());
        list.getChildAt(1).findViewById(R.id.checkCircle).performClick();
        // The choice is written to preferences at the click, before Save is pressed.
        AppHost.waitFor(() -> storedLanguage().langaugeId == 2);
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.checkImage).getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.checkImage).getVisibility());

        CheckBox premium = language.findViewById(R.id.premiumCheckBox);
        premium.performClick();
        // Premium is stored as soon as the box is clicked, not at Save.
        assertTrue(Device.prefs().getBoolean("premium", false));

        language.findViewById(R.id.btnSave).performClick();
        assertTrue(language.isFinishing());
        assertEquals("Hindi", storedLanguage().description);
        // Save goes on to the categories over the main screen opened again, whose content is now
        // asked for in Hindi
        assertEquals(ActivityCategory.class.getName(), shadowOf(language).getNextStartedActivity().getComponent().getClassName());
        // The reopened main screen's favourites show the followed channel's text in Hindi, which
        // proves its content is now requested in the new language.
        MainActivity restarted = AppHost.follow(language, MainActivity.class);
        restarted.onOptionsItemSelected(new RoboMenuItem(R.id.fav));
        ActivityFavourite favourite = AppHost.follow(restarted, ActivityFavourite.class);
        AppHost.waitFor(() -> Ui.texts(favourite.contentRecycler).contains("Bazaar mein tezi"));

        // back on the main screen, it restarts itself in the new language
        controller.pause().resume();
        // Resuming the old instance finishes it and starts a fresh MainActivity in its place.
        assertTrue(main.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Back behaves like Save: it stores the language and starts the main screen, but nothing else.
     */
    @Test
    public void backSavesToo() {
        ActivityLanguage language = Robolectric.buildActivity(ActivityLanguage.class).setup().get();
        RecyclerView list = language.findViewById(R.id.recyclerView);
        list.getChildAt(3).findViewById(R.id.checkCircle).performClick();
        AppHost.waitFor(() -> storedLanguage().langaugeId == 4);
        language.onBackPressed();
        assertEquals("Tamil", storedLanguage().description);
        assertEquals(MainActivity.class.getName(), shadowOf(language).getNextStartedActivity().getComponent().getClassName());
        // The main screen's intent was taken just above, so null here shows no categories screen
        // was started after it.
        assertEquals(null, shadowOf(language).peekNextStartedActivity());
    }

    @Test
    public void theAppLanguageSheetAppliesTheLocaleAndRestartsTheScreen() {
        MainActivity main = main();
        // Item 4 is the account tab, whose fragment holds the language row and its sheet.
        main.viewPager.setCurrentItem(4);
        AppHost.waitFor(() -> main.tab2Fragment != null && main.tab2Fragment.isResumed());
        main.tab2Fragment.languageInfoLayout.performClick();
        BottomSheetDialog sheet = main.tab2Fragment.languageSheet;
        assertTrue(sheet.isShowing());

        RecyclerView list = sheet.findViewById(R.id.language_rcyl_view);
        AppHost.waitFor(() -> list.getChildCount() == 6);
        // Row 1 of the sheet is Hindi, language code "hi".
        list.getChildAt(1).findViewById(R.id.lang_set_layout).performClick();

        assertEquals("hi", new Gson().fromJson(Device.prefs().getString("appLanguage", ""), Language.class).languageCode);
        // The choice changes the process default Locale at once; restoreLocale undoes it after the
        // test.
        assertEquals("hi", Locale.getDefault().getLanguage());
        assertTrue(main.isFinishing());
        assertTrue(!sheet.isShowing());
        MainActivity restarted = AppHost.follow(main, MainActivity.class);
        assertEquals("hi", restarted.getResources().getConfiguration().getLocales().get(0).getLanguage());
        AppHost.waitFor(() -> restarted.bottomNavigation != null);
        // Every bottom item but LeMe is translated, showing the restarted screen's resources use
        // the new locale.
        assertEquals(java.util.Arrays.asList("होम", "समाचार", "LeMe", "संगीत", "प्रोफ़ाइल"), Ui.texts(restarted.bottomNavigation));

        // the sheet of the restarted screen marks the app language chosen
        restarted.viewPager.setCurrentItem(4);
        AppHost.waitFor(() -> restarted.tab2Fragment != null && restarted.tab2Fragment.isResumed());
        restarted.tab2Fragment.languageInfoLayout.performClick();
        RecyclerView again = restarted.tab2Fragment.languageSheet.findViewById(R.id.language_rcyl_view);
        AppHost.waitFor(() -> again.getChildCount() == 6);
        // The sheet marks rows with checkedImage, a different view id from the checkImage of the
        // content-language list.
        assertEquals(View.VISIBLE, again.getChildAt(1).findViewById(R.id.checkedImage).getVisibility());
        assertEquals(View.GONE, again.getChildAt(0).findViewById(R.id.checkedImage).getVisibility());

        // the next start of the app, in a new process that begins in English, is in Hindi again
        Locale.setDefault(before);
        // Resets the resource qualifiers, so only the stored choice can bring Hindi back.
        RuntimeEnvironment.setQualifiers("en-rUS");
        // Re-running the application's onCreate stands for a fresh process start, which has to
        // reapply the stored "appLanguage".
        RuntimeEnvironment.getApplication().onCreate();
        MainActivity next = AppHost.follow(Robolectric.buildActivity(ActivitySplash.class).setup().get(), MainActivity.class);
        AppHost.waitFor(() -> next.bottomNavigation != null);
        assertEquals("होम", Ui.texts(next.bottomNavigation).get(0));
    }
}
