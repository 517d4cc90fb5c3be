/*
 * Covers the category screen opened after the language screen is saved. Its four tabs list the
 * categories held as JSON in the "category" preference, and tapping a row's icon toggles it.
 * Saving from the menu, or leaving with Up, writes each category's "selected" flag back to the
 * preference. The setup runs the splash screen so that preference is filled before any test
 * starts. Reopening the screen shows the saved choices.
 */
package com.app.limelightmediaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.limelightmediaapp.activities.ActivityCategory;
import com.app.limelightmediaapp.activities.ActivityLanguage;
import com.app.limelightmediaapp.activities.ActivitySplash;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Arrays;

/**
 * J17: the category (interest) screen: four tabs of categories from the `category` preference,
 * selections toggled and saved back into it.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    @Before
    public void categoriesFromTheSplash() {
        // The splash fetches the categories and stores them. The wait ends once the preference is
        // non-empty.
        Device.provisioned();
        Robolectric.buildActivity(ActivitySplash.class).setup();
        AppHost.waitFor(() -> Device.prefs().getString("category", "").length() > 0);
    }

    private static boolean selected(long id) {
        // The preference is a JSON object keyed by category id as text, each entry holding a
        // "selected" boolean.
        JsonObject categories = JsonParser.parseString(Device.prefs().getString("category", "")).getAsJsonObject();
        return categories.getAsJsonObject(String.valueOf(id)).get("selected").getAsBoolean();
    }

    private static RecyclerView tab(ActivityCategory category, int position) {
        // Selecting a tab moves the pager asynchronously. The recycler view is read from that
        // page's fragment after the wait.
        category.tabLayout.getTabAt(position).select();
        AppHost.waitFor(() -> category.viewPager.getCurrentItem() == position);
        View page = category.pagerAdapter.getItem(position).getView();
        return page.findViewById(R.id.recyclerView);
    }

    @Test
    public void toggledCategoriesOfEachTabAreSavedIntoThePreference() {
        ActivityLanguage language = Robolectric.buildActivity(ActivityLanguage.class).setup().get();
        // Saving languages leads on to the category screen, which follow builds from the started
        // intent.
        language.findViewById(R.id.btnSave).performClick();
        ActivityCategory category = AppHost.follow(language, ActivityCategory.class);
        assertEquals(Arrays.asList("News", "Music", "Channels", "Video parlour"), Arrays.asList(
                category.tabLayout.getTabAt(0).getText().toString(), category.tabLayout.getTabAt(1).getText().toString(),
                category.tabLayout.getTabAt(2).getText().toString(), category.tabLayout.getTabAt(3).getText().toString()));

        RecyclerView news = tab(category, 0);
        assertEquals(Arrays.asList("Politics", "Sports", "Business", "Technology"), Screen.rowTexts(news, R.id.categoryName));
        ImageView sports = news.getChildAt(1).findViewById(R.id.category_selection);
        // The colour icon marks a selected category. One tap turns Sports to the black-and-white
        // icon, meaning unselected.
        assertEquals(R.drawable.ic_plus_color, shadowOf(sports.getDrawable()).getCreatedFromResId());
        sports.performClick();
        assertEquals(R.drawable.ic_plus_bw, shadowOf(sports.getDrawable()).getCreatedFromResId());

        RecyclerView music = tab(category, 1);
        assertEquals(Arrays.asList("Pop", "Classical", "Film"), Screen.rowTexts(music, R.id.categoryName));
        // Tapping the third music row unselects it. The test expects it saved under 2000000003 as
        // false.
        music.getChildAt(2).findViewById(R.id.category_selection).performClick();

        assertEquals(Arrays.asList("Series", "News channels"), Screen.rowTexts(tab(category, 2), R.id.categoryName));
        RecyclerView parlour = tab(category, 3);
        assertEquals(Arrays.asList("Comedy", "Stand-up"), Screen.rowTexts(parlour, R.id.categoryName));
        // Two taps on the first parlour row return it to its start, so 4000000001 stays selected.
        parlour.getChildAt(0).findViewById(R.id.category_selection).performClick();
        parlour.getChildAt(0).findViewById(R.id.category_selection).performClick();

        // The save item finishes the screen after writing the preference. The untouched Politics
        // row (1000000001) stays true, and Sports (1000000002) is false.
        category.onOptionsItemSelected(new RoboMenuItem(R.id.save_image));
        assertTrue(category.isFinishing());
        assertFalse(selected(1000000002L));
        assertFalse(selected(2000000003L));
        assertTrue(selected(1000000001L));
        assertTrue(selected(4000000001L));

        // the screen opens again with the saved choices, and Up saves too
        ActivityCategory again = Robolectric.buildActivity(ActivityCategory.class).setup().get();
        ImageView sportsAgain = tab(again, 0).getChildAt(1).findViewById(R.id.category_selection);
        // The reopened screen shows Sports unselected from the saved preference.
        assertEquals(R.drawable.ic_plus_bw, shadowOf(sportsAgain.getDrawable()).getCreatedFromResId());
        sportsAgain.performClick();
        // Up saves as well: Sports, tapped back on, is stored as selected again.
        again.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(selected(1000000002L));
    }
}
