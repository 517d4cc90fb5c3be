/*
 * Starts ActivitySplash after AppHost.start and checks what it leaves behind: the saved
 * SharedPreferences, the favourites database, and the activities it starts. Tests seed preferences
 * through Device.prefs before building the splash. They then poll with AppHost.waitFor, because
 * the startup requests finish later on the looper. Ui.offline stops BackendServer around a start
 * to check the network error toast.
 */
package com.app.limelightmediaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.app.limelightmediaapp.activities.ActivitySplash;
import com.app.limelightmediaapp.activities.ActivityWebView;
import com.app.limelightmediaapp.activities.MainActivity;
import com.app.limelightmediaapp.models.MediaContent;
import com.app.limelightmediaapp.models.SelectCategory;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import app.media.FavoritesDatabase;

/**
 * J1: the splash loads the categories, the content terms and the user's subscriptions, then opens
 * the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void splashSavesStartupDataThenOpensMain() {
        // AppHost.start comes first, before preferences are seeded or the splash is built.
        AppHost.start();
        // Ann is signed in and turned Sports off earlier; a category the server no longer has is dropped.
        Device.prefs().edit().putString("passwordMD5", "e5e86212b9af265ceaa0d65f329d0f32").putBoolean("IsLoggedIn", true)
                .putString("userInfo", "{\"Name\":\"Ann Example\",\"Avatar\":\"\",\"Paymodel\":\"1\",\"Email\":\"ann@example.com\",\"UserId\":\"1\",\"UserType\":1}")
                .putString("category", "{\"1000000002\":{\"Id\":1000000002,\"ContentType\":1,\"Description\":\"Sports\",\"selected\":false},"
                        + "\"1999999999\":{\"Id\":1999999999,\"ContentType\":1,\"Description\":\"Gone\",\"selected\":true}}")
                .commit();

        // Built only after the commit, so the seeded session and saved categories are in place
        // when it starts.
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        MainActivity main = AppHost.follow(splash, MainActivity.class);
        FavoritesDatabase database = new FavoritesDatabase(RuntimeEnvironment.getApplication());
        // The three saves finish independently, so the wait covers all of them: the terms key
        // present, the unknown category dropped, and a subscription in the database.
        AppHost.waitFor(() -> Device.prefs().contains("PayTerm") && !Device.prefs().getString("category", "").contains("Gone")
                && !database.getFavorites().isEmpty());

        Map<Long, SelectCategory> categories = new Gson().fromJson(Device.prefs().getString("category", ""),
                new TypeToken<Map<Long, SelectCategory>>() { }.getType());
        // Eleven entries after the merge, without the seeded category the server no longer lists.
        assertEquals(11, categories.size());
        // A saved off choice survives the merge, while a category with no saved choice comes in
        // selected.
        assertFalse(categories.get(1000000002L).selected);
        assertTrue(categories.get(1000000001L).selected);
        assertFalse(categories.containsKey(1999999999L));
        // The terms are a JSON object keyed by id strings, here "2".
        JsonObject terms = new Gson().fromJson(Device.prefs().getString("PayTerm", ""), JsonObject.class);
        assertEquals("50 paise", terms.getAsJsonObject("2").get("Description").getAsString());
        List<MediaContent> favourites = database.getFavorites();
        // The database holds the one subscription the server lists for the signed-in user.
        assertEquals(1, favourites.size());
        assertEquals("News Daily", favourites.get(0).ChannelName);
        // The splash finishes once the main screen is open.
        assertTrue(splash.isFinishing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void externalLinkOpensOverTheMainScreen() {
        AppHost.start();
        // A "url" extra is how a shared link reaches the splash.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySplash.class)
                .putExtra("url", "https://api.videohub.example/s/abc");
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class, intent).setup().get();

        // Polls until the splash has started something, since the starts come after startup work.
        AppHost.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // The first intent returned is the web view, carrying the same url extra; the next is the
        // main screen.
        Intent web = shadowOf(splash).getNextStartedActivity();
        assertEquals(ActivityWebView.class.getName(), web.getComponent().getClassName());
        assertEquals("https://api.videohub.example/s/abc", web.getStringExtra("url"));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOnTheSplashOpensNothing() {
        AppHost.start();
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        splash.onBackPressed();
        // Three seconds of main-looper time let any delayed start run before checking that none
        // happened.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));

        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void unreachableServerShowsTheNetworkError() {
        AppHost.start();
        // The server is down only while the splash starts and its toast is awaited; Ui.offline
        // restarts it even if the assertion fails.
        Ui.offline(() -> {
            Robolectric.buildActivity(ActivitySplash.class).setup();
            AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("Could not reach the server. Please try again.", ShadowToast.getTextOfLatestToast());
        });
    }
}
