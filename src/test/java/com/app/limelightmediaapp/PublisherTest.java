/*
 * Checks the followed-channel checklist and one channel's paged content list against the stub
 * backend. Follows are seeded through FavouriteTest.follow and read back through
 * FavouriteTest.creators. The checklist applies tick changes when save or up is chosen,
 * unfollowing each unticked channel. The content list loads a first page on opening and asks for
 * more when scrolled to its end. It shows an empty or failed view in place of the list when the
 * first load brings no items or is refused.
 */
package com.app.limelightmediaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.limelightmediaapp.activities.ActivityFavourite;
import com.app.limelightmediaapp.activities.ActivityListContent;
import com.app.limelightmediaapp.activities.ActivityListPublisher;
import com.app.limelightmediaapp.activities.ActivityNewsDetail;
import com.app.limelightmediaapp.models.Publisher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;


/**
 * J15 and J16: the followed channels as a checklist (ActivityListPublisher, from "View all" on the
 * favourites screen) and one channel's paged content (ActivityListContent).
 */
@RunWith(RobolectricTestRunner.class)
public class PublisherTest {

    /**
     * Each test starts from a provisioned device; the refused-request test then overwrites its
     * apiKey.
     */
    @Before
    public void provisionedDevice() {
        Device.provisioned();
    }

    /**
     * Rows are sorted by channel name, so row 0 is Khabar Live and row 1 is Melody Box. Unticking
     * Melody and tapping Khabar twice leaves Khabar ticked, so saving unfollows only melody and
     * closes the screen.
     */
    @Test
    public void uncheckedChannelsAreUnfollowedOnSave() {
        FavouriteTest.follow("newsdaily", "News Daily", "melody", "Melody Box", "khabar", "Khabar Live");
        ActivityFavourite favourite = Robolectric.buildActivity(ActivityFavourite.class).setup().get();
        favourite.viewAllText.performClick();
        ActivityListPublisher list = AppHost.follow(favourite, ActivityListPublisher.class);

        assertEquals(Arrays.asList("Khabar Live", "Melody Box", "News Daily"), Screen.rowTexts(list.recyclerView, R.id.channel_nameName));
        ImageView melody = list.recyclerView.getChildAt(1).findViewById(R.id.channel_selection);
        melody.performClick();
        assertEquals(R.drawable.ic_unchecked, shadowOf(melody.getDrawable()).getCreatedFromResId());
        ImageView khabar = list.recyclerView.getChildAt(0).findViewById(R.id.channel_selection);
        khabar.performClick();
        khabar.performClick();
        assertEquals(R.drawable.ic_checked, shadowOf(khabar.getDrawable()).getCreatedFromResId());

        list.onOptionsItemSelected(new RoboMenuItem(R.id.save_image));
        assertEquals(Arrays.asList("khabar", "newsdaily"), FavouriteTest.creators());
        assertTrue(list.isFinishing());
    }

    /**
     * Melody Box is row 0 and News Daily is row 1. Unticking row 1 and pressing up unfollows
     * newsdaily and keeps melody. Tapping a name opens that channel's content with the Publisher
     * in the "key.EXTRA_OBJC" extra.
     */
    @Test
    public void upAlsoSavesAndANameOpensTheChannel() {
        FavouriteTest.follow("newsdaily", "News Daily", "melody", "Melody Box");
        ActivityListPublisher list = Robolectric.buildActivity(ActivityListPublisher.class).setup().get();
        list.recyclerView.getChildAt(1).findViewById(R.id.channel_selection).performClick();

        list.recyclerView.getChildAt(0).findViewById(R.id.channel_nameName).performClick();
        Intent channel = shadowOf(list).getNextStartedActivity();
        assertEquals(ActivityListContent.class.getName(), channel.getComponent().getClassName());
        assertEquals("Melody Box", ((Publisher) channel.getSerializableExtra("key.EXTRA_OBJC")).ChannelName);

        list.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(Arrays.asList("melody"), FavouriteTest.creators());
    }

    /**
     * Opens the content list for a channel built from its creator and name alone, and returns once
     * the first request has been made and the refresh spinner has stopped.
     */
    private static ActivityListContent openChannel(String creator, String name) {
        Publisher publisher = new Publisher();
        publisher.Creator = creator;
        publisher.ChannelName = name;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityListContent.class).putExtra("key.EXTRA_OBJC", publisher);
        ActivityListContent list = Robolectric.buildActivity(ActivityListContent.class, intent).setup().get();
        AppHost.waitFor(() -> list.pendingCall != null && !list.refreshLayout.isRefreshing());
        return list;
    }

    /**
     * News Daily's first page holds 10 items, and scrolling to the tenth loads an eleventh. At the
     * eleventh, the adapter is marked exhausted with its count held at 11 and the list still
     * shown.
     */
    @Test
    public void aChannelsContentComesInPagesAndATappedItemOpens() {
        FavouriteTest.follow("newsdaily", "News Daily");
        ActivityFavourite favourite = Robolectric.buildActivity(ActivityFavourite.class).setup().get();
        AppHost.waitFor(() -> favourite.channelRecycler.getChildCount() == 1);
        favourite.channelRecycler.getChildAt(0).findViewById(R.id.lyt_parent).performClick();
        ActivityListContent list = AppHost.follow(favourite, ActivityListContent.class);
        AppHost.waitFor(() -> list.pendingCall != null && !list.refreshLayout.isRefreshing());
        assertEquals("News Daily", list.getSupportActionBar().getTitle().toString());
        assertEquals(10, list.adapter.getItemCount());
        assertEquals("Satellite launch succeeds", Screen.rowTexts(list.recyclerView, R.id.title).get(0));

        list.recyclerView.scrollToPosition(9);
        AppHost.waitFor(() -> list.adapter.getItemCount() == 11 && !list.adapter.loading);
        assertEquals("Parliament passes the budget", list.adapter.items.get(10).Title);

        // the end: one more page is asked for, and nothing more comes
        list.recyclerView.scrollToPosition(10);
        AppHost.waitFor(() -> list.adapter.exhausted);
        assertEquals(11, list.adapter.getItemCount());
        assertEquals(View.VISIBLE, list.recyclerView.getVisibility());

        list.recyclerView.scrollToPosition(0);
        // Waits for row 0 to be laid out again after scrolling back, and only then clicks it.
        AppHost.waitFor(() -> list.recyclerView.getChildCount() > 0 && list.recyclerView.getChildAt(0).findViewById(R.id.title) != null);
        list.recyclerView.getChildAt(0).findViewById(R.id.lyt_parent).performClick();
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(ActivityNewsDetail.class.getName(), details.getComponent().getClassName());
    }

    /**
     * The khabar channel's first load brings no items, so the no-item view is shown and the list
     * is hidden.
     */
    @Test
    public void aChannelWithoutContentInTheLanguageShowsTheEmptyState() {
        ActivityListContent list = openChannel("khabar", "Khabar Live");
        assertEquals(View.VISIBLE, list.findViewById(R.id.lyt_no_item_later).getVisibility());
        assertEquals(View.GONE, list.recyclerView.getVisibility());
    }

    /**
     * An unknown apiKey gets the request refused. The server's message appears as a toast, while
     * the failed view shows the app's general no-network text.
     */
    @Test
    public void aRefusedRequestShowsTheFailedStateAndTheServersMessage() {
        Device.prefs().edit().putString("apiKey", "unknown-key").commit();
        ActivityListContent list = openChannel("newsdaily", "News Daily");
        AppHost.waitFor(() -> list.findViewById(R.id.lyt_failed_home).getVisibility() == View.VISIBLE);
        assertEquals("Device not registered", ShadowToast.getTextOfLatestToast());
        assertEquals(list.getString(R.string.msg_no_network), ((TextView) list.findViewById(R.id.failed_message)).getText().toString());
    }
}
