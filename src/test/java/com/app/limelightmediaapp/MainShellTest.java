/*
 * Robolectric tests of the main screen's shell. Each test starts the app host, seeds a provisioned
 * device and opens MainActivity through open(), which waits until the pager exists. Page switching
 * is driven by clicks on bottom navigation items. It is observed through the pager's current item,
 * the checked menu item and the search item's visibility. Menu actions are fed straight to
 * onOptionsItemSelected and checked through the next started activity Robolectric records. Back
 * handling is checked with onBackPressed, toasts and isFinishing, with a real sleep because the
 * app measures the Back interval with the wall clock.
 */
package com.app.limelightmediaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;

import com.app.limelightmediaapp.activities.ActivityFavourite;
import com.app.limelightmediaapp.activities.ActivityLanguage;
import com.app.limelightmediaapp.activities.ActivitySearch;
import com.app.limelightmediaapp.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/**
 * J3: the main screen's five pages, the bottom navigation, the top menu and Back.
 */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

    /**
     * setup() runs create, start and resume, but the pager may not exist yet afterwards, so the
     * helper polls until viewPager is set before any test touches the pages.
     */
    private static MainActivity open(ActivityController<MainActivity> controller) {
        MainActivity main = controller.setup().get();
        AppHost.waitFor(() -> main.viewPager != null);
        return main;
    }

    @Test
    public void bottomNavigationSwitchesThePages() {
        AppHost.start();
        Ui.provisioned("");
        MainActivity main = open(Robolectric.buildActivity(MainActivity.class));

        // getGlobalVisibleRect returns true only if some part of the view is on screen, so this
        // proves the bar is laid out and visible, not merely present.
        assertTrue(main.bottomNavigation.getGlobalVisibleRect(new Rect()));
        // The labels come in menu order, which matches the pager order the waits below rely on:
        // Home 0, Music 3, Profile 4.
        assertEquals(java.util.Arrays.asList("Home", "News", "LeMe", "Music", "Profile"), Ui.texts(main.bottomNavigation));
        main.bottomNavigation.findViewById(R.id.nav_music).performClick();
        // A click switches the page asynchronously, so the test polls the pager instead of
        // asserting at once.
        AppHost.waitFor(() -> main.viewPager.getCurrentItem() == 3);
        assertTrue(main.bottomNavigation.getMenu().findItem(R.id.nav_music).isChecked());
        main.bottomNavigation.findViewById(R.id.nav_profile).performClick();
        AppHost.waitFor(() -> main.viewPager.getCurrentItem() == 4);
        // The search action is hidden on the Profile page and shown again once Home is back.
        assertFalse(main.searchItem.isVisible());
        main.bottomNavigation.findViewById(R.id.nav_home).performClick();
        AppHost.waitFor(() -> main.viewPager.getCurrentItem() == 0);
        assertTrue(main.searchItem.isVisible());
        assertTrue(main.bottomNavigation.getMenu().findItem(R.id.nav_home).isChecked());
    }

    @Test
    public void menuOpensSearchFavouritesAndLanguage() {
        AppHost.start();
        // The stored languages record carries langaugeId 2, which should select the
        // ic_language_hin icon and be forwarded to the search screen.
        Ui.provisioned("{\"langaugeId\":2}");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity main = open(controller);
        assertEquals(R.drawable.ic_language_hin, shadowOf(main.languageItem.getIcon()).getCreatedFromResId());

        main.bottomNavigation.findViewById(R.id.nav_news).performClick();
        // Menu items go straight to onOptionsItemSelected as RoboMenuItem objects, so no toolbar
        // inflation or click is needed; the News page is showing when they do.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.search));
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivitySearch.class.getName(), search.getComponent().getClassName());
        // The search screen gets the stored language id under key.EXTRA_OBJC; the default 0 makes
        // a missing extra fail the check.
        assertEquals(2, search.getIntExtra("key.EXTRA_OBJC", 0));
        main.onOptionsItemSelected(new RoboMenuItem(R.id.fav));
        assertEquals(ActivityFavourite.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.onOptionsItemSelected(new RoboMenuItem(R.id.language));
        assertEquals(ActivityLanguage.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Back from the language screen: the main screen starts again in the new language.
        controller.pause().resume();
        // Pausing and resuming imitates returning from the language screen; on resume the activity
        // finishes itself and starts a fresh MainActivity.
        assertTrue(main.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backReturnsHomeThenASecondBackWithinTwoSecondsExits() throws InterruptedException {
        AppHost.start();
        Ui.provisioned("");
        MainActivity main = open(Robolectric.buildActivity(MainActivity.class));
        main.bottomNavigation.findViewById(R.id.nav_music).performClick();

        // Back from any page but Home returns to page 0 instead of leaving.
        main.onBackPressed();
        assertEquals(0, main.viewPager.getCurrentItem());
        // On Home the first Back only shows a toast and opens a two-second window for the second
        // press.
        main.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        Thread.sleep(2100); // the app times Back with the wall clock
        main.onBackPressed();
        // More than two seconds have passed, so this Back counts as a new first press: a second
        // toast and no finish.
        assertFalse(main.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        // This press falls inside the new window, so the activity finishes.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
