package com.app.limelightmediaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.app.limelightmediaapp.activities.ActivityFavourite;
import com.app.limelightmediaapp.activities.ActivityListContent;
import com.app.limelightmediaapp.activities.ActivityListPublisher;
import com.app.limelightmediaapp.activities.ActivityNewsDetail;
import com.app.limelightmediaapp.models.MediaContent;
import com.app.limelightmediaapp.models.Publisher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.media.FavoritesDatabase;
import stubs.backend.BackendServer;

/**
 * J14: the favourites screen as the main menu opens it: the followed channels and their latest
 * content by content type.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouriteTest {

    /**
     * This runs before each test, so every test starts with the API key the server accepts; a test
     * that wants a refusal overwrites the key after this step.
     */
    @Before
    public void provisionedDevice() {
        Device.provisioned();
    }

    /** Follows channels as the details screens do: one row per channel in the favourites database. */
    static void follow(String... creatorAndName) {
        // The arguments come in pairs, creator then channel name, so i moves by 2; for example
        // ("newsdaily","News Daily","melody","Melody Box") adds rows at i=0 and i=2, and an odd
        // count would index past the end.
        FavoritesDatabase db = new FavoritesDatabase(RuntimeEnvironment.getApplication());
        for (int i = 0; i < creatorAndName.length; i += 2) {
            MediaContent channel = new MediaContent();
            channel.Creator = creatorAndName[i];
            channel.ChannelName = creatorAndName[i + 1];
            db.addFavorite(channel);
        }
    }

    /** The creators of the followed channels, as the favourites database lists them. */
    static List<String> creators() {
        List<String> creators = new ArrayList<>();
        // Creators come back in the order getFavorites gives them, and callers compare that order
        // exactly, for example which channel comes first.
        for (MediaContent channel : new FavoritesDatabase(RuntimeEnvironment.getApplication()).getFavorites()) {
            creators.add(channel.Creator);
        }
        return creators;
    }

    private static ActivityFavourite open() {
        // setup() takes the activity through create, start and resume.
        ActivityFavourite favourite = Robolectric.buildActivity(ActivityFavourite.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityFavourite.class)).setup().get();
        // The first load is asynchronous, so the test waits until the refresh spinner has stopped,
        // the adapter is not loading and a request has been made (pendingCall set) before it
        // asserts anything.
        AppHost.waitFor(() -> !favourite.swipeRefresh.isRefreshing() && !favourite.contentAdapter.isLoading
                && favourite.pendingCall != null);
        return favourite;
    }

    private static List<String> titles(ActivityFavourite favourite) {
        List<String> titles = new ArrayList<>();
        for (MediaContent content : favourite.contentAdapter.items) {
            // A null entry is written as "(loading)", so it still counts toward the size and shows
            // in list comparisons instead of being skipped.
            titles.add(content == null ? "(loading)" : content.Title);
        }
        return titles;
    }

    @Test
    public void showsTheFollowedChannelsAndTheirLatestContentAndSavesTheListForTheUser() {
        // Logging in makes the screen also save the followed list to this user's account on the
        // server, which the test checks further down.
        Device.loggedIn("ann@example.com", "e52d98c459819a11775936d8dfbb7929");
        follow("newsdaily", "News Daily", "melody", "Melody Box");
        ActivityFavourite favourite = open();

        // The expected order, Melody Box first, is not the order in which the channels were
        // followed above.
        assertEquals(Arrays.asList("Melody Box", "News Daily"), Screen.rowTexts(favourite.channelRecycler, R.id.channelName));
        // news first: a page of ten, then the next page after the last Id
        List<String> titles = titles(favourite);
        // Index 10 is the single item the second page added after the first ten.
        assertEquals(11, titles.size());
        assertEquals("Satellite launch succeeds", titles.get(0));
        assertEquals("Parliament passes the budget", titles.get(10));
        assertEquals("Satellite launch succeeds", Screen.rowTexts(favourite.contentRecycler, R.id.title).get(0));
        // scrolled to its end, the list asks for the page after the last item: there is none
        Screen.scrollTo(favourite.scrollView, favourite.scrollView.getChildAt(0).getHeight());
        AppHost.waitFor(() -> favourite.contentAdapter.noMoreItems);
        // noMoreItems means the server gave an empty page, and a count still at 11 shows that
        // nothing was added and no loading entry was left behind.
        assertEquals(11, titles(favourite).size());

        // the followed channels are saved to the logged-in user's account
        AppHost.waitFor(() -> BackendServer.user("ann@example.com").get("Subscription").getAsString().contains("melody"));

        // Position 1 of the content-type spinner is music here; selecting it reloads the content
        // list for the same followed channels.
        favourite.contentTypeSpinner.setSelection(1);
        List<String> music = Arrays.asList("Dance anthem", "Violin sonata", "Film song medley", "Summer pop hit", "Morning raga");
        // The wait needs both the exact five titles and noMoreItems, so the list is checked only
        // after the music page and its end have both arrived.
        AppHost.waitFor(() -> titles(favourite).equals(music) && favourite.contentAdapter.noMoreItems);

        // Child 1 is the second channel row, News Daily, so the channel screen gets the newsdaily
        // Publisher under key.EXTRA_OBJC.
        favourite.channelRecycler.getChildAt(1).findViewById(R.id.lyt_parent).performClick();
        Intent channel = shadowOf(favourite).getNextStartedActivity();
        assertEquals(ActivityListContent.class.getName(), channel.getComponent().getClassName());
        assertEquals("newsdaily", ((Publisher) channel.getSerializableExtra("key.EXTRA_OBJC")).Creator);
    }

    @Test
    public void aTappedItemOpensItsDetailsAndViewAllTheChannelList() {
        // There is no login in this test; only the device key from the @Before step is set.
        follow("newsdaily", "News Daily");
        ActivityFavourite favourite = open();

        // The first content row is the newest news item, and the details screen receives it with
        // Id 1011.
        favourite.contentRecycler.getChildAt(0).findViewById(R.id.lyt_parent).performClick();
        Intent details = shadowOf(favourite).getNextStartedActivity();
        assertEquals(ActivityNewsDetail.class.getName(), details.getComponent().getClassName());
        assertEquals("1011", ((MediaContent) details.getSerializableExtra("key.EXTRA_OBJC")).Id);

        // View all opens the full publisher list, not one channel.
        favourite.viewAllText.performClick();
        assertEquals(ActivityListPublisher.class.getName(), shadowOf(favourite).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutFollowedChannelsTheWholeScreenIsTheEmptyState() {
        // With nothing followed, the empty message takes the whole screen, and both the channel
        // list and the spinner are hidden.
        ActivityFavourite favourite = open();
        assertTrue(favourite.findViewById(R.id.no_item_message).isShown());
        assertEquals(favourite.getString(R.string.no_favorite_found),
                ((TextView) favourite.findViewById(R.id.no_item_message)).getText().toString());
        assertEquals(View.GONE, favourite.channelRecycler.getVisibility());
        assertEquals(View.GONE, favourite.contentTypeSpinner.getVisibility());
    }

    @Test
    public void aContentTypeWithoutItemsKeepsTheChannelsAndSaysSo() {
        follow("newsdaily", "News Daily");
        ActivityFavourite favourite = open();
        // For newsdaily, position 3 is a content type with no items, so the favourites-specific
        // message appears while the channel row stays visible.
        favourite.contentTypeSpinner.setSelection(3);
        TextView message = favourite.findViewById(R.id.no_item_message_fvrt);
        AppHost.waitFor(message::isShown);
        assertEquals(favourite.getString(R.string.msg_no_news), message.getText().toString());
        assertEquals(View.VISIBLE, favourite.channelRecycler.getVisibility());
        assertEquals(View.GONE, favourite.contentRecycler.getVisibility());
    }

    @Test
    public void aRefusedRequestShowsTheFailedStateAndTheServersMessage() {
        // The API key is replaced with one the server does not know; because this runs after the
        // @Before step, it changes only this test.
        Device.prefs().edit().putString("apiKey", "unknown-key").commit();
        follow("newsdaily", "News Daily");
        ActivityFavourite favourite = open();
        AppHost.waitFor(() -> favourite.findViewById(R.id.lyt_failed_home).getVisibility() == View.VISIBLE);
        // The toast carries the server's own error text, while the failed layout shows the app's
        // general network message.
        assertEquals("Device not registered", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, favourite.channelRecycler.getVisibility());
        assertEquals(favourite.getString(R.string.msg_no_network), ((TextView) favourite.findViewById(R.id.failed_message)).getText().toString());
    }
}
