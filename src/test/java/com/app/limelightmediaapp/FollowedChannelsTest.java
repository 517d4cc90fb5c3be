/*
 * Tests of how the followed channels in the favourites database are kept. A start through the
 * splash screen with a logged-in user replaces the local rows with the user's saved list from the
 * server. The subscribe button on the video details screen adds nothing once 50 channels are
 * stored. Seeding and reading go through FavouriteTest's static follow and creators helpers.
 */
package com.app.limelightmediaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.app.limelightmediaapp.activities.ActivitySplash;
import com.app.limelightmediaapp.activities.ActivityVideoDetails;
import com.app.limelightmediaapp.models.MediaContent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import app.media.FavoritesDatabase;

/**
 * J49: the followed channels (FavoritesDatabase) as the screens keep them: replaced from the
 * user's saved list at the start, and at most 50 followed from a details screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowedChannelsTest {

    @Before
    public void provisionedDevice() {
        Device.provisioned();
    }

    @Test
    public void theStartReplacesThemWithTheUsersSavedList() {
        // These two local rows must be gone after the start, because the user's saved list holds
        // only newsdaily.
        FavouriteTest.follow("melody", "Melody Box", "cinechannel", "Cine Channel");
        Device.loggedIn("ann@example.com", "e52d98c459819a11775936d8dfbb7929");
        // The splash screen runs the start sequence; creators is then polled until the replacement
        // reaches the database.
        Robolectric.buildActivity(ActivitySplash.class).setup();
        AppHost.waitFor(() -> FavouriteTest.creators().equals(Arrays.asList("newsdaily")));
        assertEquals("News Daily", new FavoritesDatabase(RuntimeEnvironment.getApplication()).getFavorites().get(0).ChannelName);
    }

    @Test
    public void noMoreThanFiftyAreFollowed() {
        // This fills the database to exactly 50 rows, the limit checked below.
        for (int i = 0; i < 50; i++) {
            FavouriteTest.follow("channel" + i, "Channel " + i);
        }
        // The details screen is given this song, and its Creator and ChannelName are what the
        // subscribe button would store.
        MediaContent song = new MediaContent();
        song.Id = "1015";
        song.Creator = "melody";
        song.ChannelName = "Melody Box";
        song.Title = "Morning raga";
        song.ContentType = 2;
        song.MediaType = 2;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityVideoDetails.class).putExtra("key.EXTRA_OBJC", song);
        ActivityVideoDetails details = Robolectric.buildActivity(ActivityVideoDetails.class, intent).setup().get();
        TextView subscribe = details.findViewById(R.id.subscription_details);

        // At 50 rows the tap adds nothing: the count stays 50 and melody is not added.
        subscribe.performClick();
        assertEquals(50, FavouriteTest.creators().size());
        assertTrue(!FavouriteTest.creators().contains("melody"));

        // Removing one row frees a place, so the same button now adds melody; it comes first in
        // creators, and the button shows the subscribed text.
        new FavoritesDatabase(RuntimeEnvironment.getApplication()).removeFavorite("channel0");
        subscribe.performClick();
        assertEquals(50, FavouriteTest.creators().size());
        assertEquals("melody", FavouriteTest.creators().get(0));
        assertEquals(details.getString(R.string.txt_subscribed), subscribe.getText().toString());
    }
}
