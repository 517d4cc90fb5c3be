/*
 * Opens the playlist detail screen in one of two ways: through the music tab, whose first row
 * holds a horizontal strip of playlists, or directly with an item taken from the backend state. It
 * then checks playback, recommendations, favourites, coupon redemption, the retry after a failed
 * load and link handling. Every test starts from AppHost.start. registered() puts the API key and
 * device id in preferences before a screen is built, and serverItem builds an item from the
 * backend's contents with the channel name filled in.
 */
package com.app.limelightmediaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.limelightmediaapp.activities.ActivityPlaylistDetails;
import com.app.limelightmediaapp.activities.ActivityUserLogin;
import com.app.limelightmediaapp.activities.ActivityWebView;
import com.app.limelightmediaapp.activities.MainActivity;
import com.app.limelightmediaapp.activities.MyApplication;
import com.app.limelightmediaapp.models.MediaContent;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.content.MusicFragment;
import stubs.backend.BackendServer;

/**
 * J8, a playlist opened from the music tab's strip: its entry, the playlist recommendations to
 * play next, the favourite, the coupon sheet, the retry and the links of its text.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaylistDetailsTest {

    /**
     * Runs before each test, so every test starts from a freshly started app host.
     */
    @Before
    public void start() {
        AppHost.start();
    }

    /**
     * The strip's second card (position 1) is the pop playlist, id 1020, which plays its full
     * stream. Next moves to the classical playlist, 1021, from the recommendations, and the
     * favourite is stored under the creator "melody" with its channel name.
     */
    @Test
    public void playlistPlaysItsEntryThenTheNextAndKeepsTheFavourite() throws Exception {
        ActivityPlaylistDetails details = openPlaylist(TabScreens.openMain(), 1);
        assertEquals("Pop playlist", text(details, R.id.title));
        assertEquals("Melody Box", text(details, R.id.channel_name));
        AppHost.waitFor(() -> details.contentInfo != null);
        assertTrue(details.descriptionWebView.isShown());
        assertTrue(shadowOf(details.descriptionWebView).getLastLoadDataWithBaseURL().data.contains("The full story of pop playlist."));
        assertTrue(details.playerView.isShown());
        assertEquals("https://api.videohub.example/media/1020/full.m3u8", details.player.getCurrentMediaItem().playbackProperties.uri.toString());
        AppHost.waitFor(() -> Ui.texts(details.findViewById(R.id.recyclerPlayListView)).contains("Classical playlist"));

        // The title changes at once, but contentInfo only holds 1021 after that item has loaded,
        // hence the wait.
        details.findViewById(R.id.next_btn).performClick();
        assertEquals("Classical playlist", text(details, R.id.title));
        AppHost.waitFor(() -> details.contentInfo != null && "1021".equals(details.contentInfo.Id));
        assertEquals("https://api.videohub.example/media/1021/full.m3u8", details.player.getCurrentMediaItem().playbackProperties.uri.toString());

        details.favouriteButton.performClick();
        AppHost.waitFor(() -> Ui.texts(details.getWindow().getDecorView()).contains("Added to favourites"));
        assertEquals("Melody Box", details.favoritesStore.getFavoritesByCreator("melody").get(0).ChannelName);

        // Calls the description's WebViewClient directly, as a tapped link would. The link must
        // open ActivityWebView with the address in the "url" extra.
        shadowOf(details.descriptionWebView).getWebViewClient().shouldOverrideUrlLoading(details.descriptionWebView, "https://www.example.org/raga");
        Intent web = shadowOf(details).getNextStartedActivity();
        assertEquals(ActivityWebView.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.example.org/raga", web.getStringExtra("url"));
    }

    /**
     * Item 1018 is paid, so the screen shows a preview page, the purchase card and a preview.mp4
     * stream instead of the description. Redeeming a coupon while signed out closes the sheet,
     * finishes the screen and starts the login screen.
     */
    @Test
    public void paidEntryOffersTheCouponSheetAndTheServerAsksToLogIn() throws Exception {
        Intent intent = new Intent(MyApplication.getInstance(), ActivityPlaylistDetails.class)
                .putExtra("key.EXTRA_OBJC", serverItem("1018"));
        // The key is stored before the screen is built, so the screen's first load already has it.
        registered();
        ActivityPlaylistDetails details = Robolectric.buildActivity(ActivityPlaylistDetails.class, intent).setup().get();
        AppHost.waitFor(() -> details.contentInfo != null);
        assertFalse(details.descriptionWebView.isShown());
        assertTrue(details.previewWebView.isShown());
        assertTrue(details.purchaseCard.isShown());
        assertEquals("https://api.videohub.example/media/1018/preview.mp4", details.player.getCurrentMediaItem().playbackProperties.uri.toString());

        details.couponCard.performClick();
        assertTrue(details.couponDialog.isShowing());
        ((EditText) details.couponDialog.findViewById(R.id.txtCouponCode)).setText("ABC-DEF-GHI");
        details.couponDialog.findViewById(R.id.btn_redeem).performClick();
        assertFalse(details.couponDialog.isShowing());
        AppHost.waitFor(details::isFinishing);
        assertEquals(ActivityUserLogin.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The network is cut only around the next click. The title already shows the classical
     * playlist even though its load failed. Retry hides the failed view at once and, back online,
     * loads 1021.
     */
    @Test
    public void unreachableServerShowsTheRetryWhichLoadsAgain() throws Exception {
        registered();
        ActivityPlaylistDetails details = openPlaylist(TabScreens.openMain(), 1);
        // Waits for both recommendations, so that next has the classical playlist to move to.
        AppHost.waitFor(() -> details.contentInfo != null && details.recommendationAdapter.getItemCount() == 2);

        Ui.offline(() -> {
            details.findViewById(R.id.next_btn).performClick();
            AppHost.waitFor(() -> details.failedView.isShown());
        });
        assertEquals("Classical playlist", text(details, R.id.title));

        details.findViewById(R.id.failed_retry).performClick();
        assertFalse(details.failedView.isShown());
        AppHost.waitFor(() -> details.contentInfo != null && "1021".equals(details.contentInfo.Id));
        assertTrue(details.descriptionWebView.isShown());
        assertFalse(details.failedView.isShown());
    }

    /**
     * Waits for both playlist rows and for row 0 to be bound, takes the nested strip from that
     * row, clicks the card at the given position and returns the activity that click started.
     */
    private static ActivityPlaylistDetails openPlaylist(MainActivity main, int position) {
        TabScreens.showTab(main, R.id.nav_music);
        MusicFragment music = main.tab3Fragment;
        AppHost.waitFor(() -> music.adapter.playlistItems.size() == 2 && music.recyclerView.findViewHolderForAdapterPosition(0) != null);
        RecyclerView strip = music.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recyclerPlayListView);
        AppHost.waitFor(() -> strip.findViewHolderForAdapterPosition(position) != null);
        TabScreens.clickRow(strip, position, R.id.lyt_parent);
        return AppHost.follow(main, ActivityPlaylistDetails.class);
    }

    /** A device registered before, as the seeded one: its key stays known when the server restarts. */
    private static void registered() {
        Device.prefs().edit().putString("apiKey", "demo-api-key").putString("deviceId", "demo-device").commit();
    }

    /** An item as the server's lists carry it. */
    private static MediaContent serverItem(String id) {
        // Searches the backend's contents by Id; an id that is not there fails the test with the
        // id as the message.
        for (JsonElement item : BackendServer.state().getAsJsonArray("contents")) {
            if (id.equals(item.getAsJsonObject().get("Id").getAsString())) {
                MediaContent content = new Gson().fromJson(item, MediaContent.class);
                content.ChannelName = "Melody Box";
                return content;
            }
        }
        throw new AssertionError(id);
    }

    private static String text(ActivityPlaylistDetails details, int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }
}
