/*
 * Opens ActivityVideoDetails the way the app's lists do, with a MediaContent that listed fetches
 * from BackendServer. It checks playback, related videos, purchase, coupon, subscription,
 * fullscreen, share and deep links. Each test starts the app with startApp; logIn writes a session
 * straight into MyApplication without going through the login screen. playing waits until the
 * player has a current media item and returns its URI, so the later steps are called once it has
 * returned. Credit and purchase checks read the user's record from BackendServer after the flow.
 */
package com.app.limelightmediaapp;

import static com.app.limelightmediaapp.AppHost.started;
import static com.app.limelightmediaapp.AppHost.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.app.limelightmediaapp.activities.ActivityBuyCredit;
import com.app.limelightmediaapp.activities.ActivityUserLogin;
import com.app.limelightmediaapp.activities.ActivityVideoDetails;
import com.app.limelightmediaapp.activities.ActivityWebViewImage;
import com.app.limelightmediaapp.activities.AppURL;
import com.app.limelightmediaapp.activities.LeMeActivity;
import com.app.limelightmediaapp.activities.MainActivity;
import com.app.limelightmediaapp.activities.MyApplication;
import com.app.limelightmediaapp.models.MediaContent;
import com.app.limelightmediaapp.models.MediaContentCollection;
import com.app.limelightmediaapp.models.ShortLink;
import com.app.limelightmediaapp.models.UserInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.listeners.VideoDetailsActivity;
import app.ui.home.LatestVideosAdapter;
import app.ui.home.LemeVideoAdapter;
import app.util.AppUtils;
import stubs.backend.BackendServer;

/**
 * J10: the video details screen as the app's lists open it after the app's start, and the
 * purchase check it rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailsTest {

    @Test
    public void freeVideoPlaysInFullWithRelatedVideos() throws Exception {
        // A free item: the full stream plays at once, and the purchase card is hidden.
        ActivityVideoDetails details = open(startApp(), listed(2, 2000000001L, "1016"));

        assertEquals("Summer pop hit", details.titleText.getText().toString());
        assertEquals("https://api.videohub.example/media/1016/full.m3u8", playing(details));
        assertTrue(details.player.getPlayWhenReady());
        assertEquals(View.VISIBLE, details.newsDescriptionWebView.getVisibility());
        assertEquals(View.GONE, details.purchaseContentCard.getVisibility());
        // an image or a pdf link in the description opens its one screen, not the web view as well
        List<Intent> opened = Ui.tapLink(details.newsDescriptionWebView, "https://www.example.org/poster.jpg");
        assertEquals(1, opened.size());
        assertEquals(ActivityWebViewImage.class.getName(), opened.get(0).getComponent().getClassName());
        // The pdf link goes through the short-description web view and leaves the app as a single
        // ACTION_VIEW intent.
        opened = Ui.tapLink(details.newsDescription100ByteWebView, "https://www.example.org/liner-notes.pdf");
        assertEquals(1, opened.size());
        assertEquals(Intent.ACTION_VIEW, opened.get(0).getAction());
        // The related list fills after the details, so a known title is awaited before positions
        // are read.
        AppHost.waitFor(() -> titles(details).contains("Dance anthem"));
        assertTrue(titles(details).toString(), titles(details).contains("Recommended"));

        RecyclerView related = details.findViewById(R.id.recyclerViewLatest);
        // The position is looked up by title because the list also holds other entries, such as
        // one titled Recommended.
        int position = titles(details).indexOf("Dance anthem");
        // Scrolled first because findViewHolderForAdapterPosition returns null for a row not laid
        // out.
        related.scrollToPosition(position);
        AppHost.waitFor(() -> related.findViewHolderForAdapterPosition(position) != null);
        ((LatestVideosAdapter.VideoViewHolder) related.findViewHolderForAdapterPosition(position)).parentLayout.performClick();
        // The same screen switches to the chosen video; its videoUrl changes in place rather than
        // a new screen opening.
        AppHost.waitFor(() -> details.videoUrl.contains("1019"));
        assertEquals("Dance anthem", details.titleText.getText().toString());
        assertEquals("https://api.videohub.example/media/1019/full.m3u8", playing(details));
        AppHost.waitFor(() -> titles(details).contains("Summer pop hit")); // the list fills again for the next choice

        // The playback thread is captured first so that, after back, the test can wait for it to
        // end.
        Thread playback = details.player.getPlaybackLooper().getThread();
        details.onBackPressed(); // closing the screen lets its player go
        // Up to five seconds for the thread to stop; if it is still running, the check fails.
        playback.join(5000);
        assertFalse(playback.isAlive());
    }

    @Test
    public void detailsThatCannotBeReachedSaySo() throws Exception {
        MainActivity main = startApp();
        MediaContent content = listed(2, 2000000001L, "1016");

        // Opened inside the offline step so the details request fails; the error text is awaited
        // in the screen's views, not as a toast.
        Ui.offline(() -> {
            ActivityVideoDetails details = open(main, content);
            AppHost.waitFor(() -> Ui.texts(details.getWindow().getDecorView()).contains(details.getString(R.string.errorUnknownMsg)));
        });
    }

    @Test
    public void seriesOpensFromItsCallersInVideoDetails() throws Exception {
        MainActivity main = startApp();
        // Uses VideoDetailsActivity.startVideoDetails, the other way callers open the screen,
        // instead of ActivityVideoDetails.launch.
        VideoDetailsActivity.startVideoDetails(main, main.findViewById(R.id.navigation), listed(3, 3000000001L, "1022"));
        ActivityVideoDetails details = AppHost.follow(main, ActivityVideoDetails.class);

        assertEquals("Detective series", details.titleText.getText().toString());
        assertEquals("https://api.videohub.example/media/1022/full.m3u8", playing(details));
        // Related entries for a series include its next episode.
        AppHost.waitFor(() -> titles(details).contains("Detective series, episode 2"));
    }

    @Test
    public void lockedVideoPlaysThePreviewAndPurchaseAsksForLogin() throws Exception {
        MainActivity main = startApp();
        ActivityVideoDetails details = open(main, listed(2, 2000000002L, "1018"));

        // Without a session a locked item prepares its preview, not the full stream.
        assertEquals("https://api.videohub.example/media/1018/preview.mp4", playing(details));
        assertEquals(View.VISIBLE, details.previewText.getVisibility());
        assertEquals(View.VISIBLE, details.couponCard.getVisibility());
        assertEquals(View.VISIBLE, details.shareCard.getVisibility());
        // For a logged-out user the purchase card starts the login screen and closes the details
        // screen.
        details.purchaseContentCard.performClick();
        started(ActivityUserLogin.class.getName());
        assertTrue(details.isFinishing());
    }

    @Test
    public void purchaseWithEnoughCreditPlaysTheFullVideoAndCharges() throws Exception {
        MainActivity main = startApp();
        // The session is written before the screen opens, so the purchase is attempted as this
        // user.
        logIn("ann@example.com", "secret1");
        ActivityVideoDetails details = open(main, listed(2, 2000000002L, "1018"));
        assertEquals("https://api.videohub.example/media/1018/preview.mp4", playing(details));

        details.purchaseContentCard.performClick();
        // The purchase swaps the preview for the full stream in the same player.
        AppHost.waitFor(() -> details.videoUrl.endsWith("full.m3u8"));
        assertEquals("https://api.videohub.example/media/1018/full.m3u8", playing(details));
        JsonObject ann = BackendServer.user("ann@example.com");
        // The remaining credit and the purchase record are read from the server once the swap is
        // seen.
        assertEquals(99.0, ann.get("Credit").getAsDouble(), 0.001);
        assertTrue(ann.getAsJsonArray("Purchases").toString().contains("1018"));
    }

    @Test
    public void notEnoughCreditShowsThePriceAndOpensBuyCredit() throws Exception {
        MainActivity main = startApp();
        logIn("cara@example.com", "secret3");
        ActivityVideoDetails details = open(main, listed(2, 2000000002L, "1018"));
        // Called only to wait until the preview is prepared before the purchase click.
        playing(details);

        details.purchaseContentCard.performClick();
        // The refusal reveals the purchase button together with the message and the rate.
        AppHost.waitFor(() -> details.purchaseButton.getVisibility() == View.VISIBLE);
        assertEquals("You do not have enough credit for this content.", details.paymentMessageText.getText().toString());
        assertEquals("1.0 rupee", details.rateText.getText().toString());
        assertEquals("Click to purchase", details.purchaseButton.getText().toString());
        assertEquals("https://api.videohub.example/media/1018/preview.mp4", playing(details));
        // The buy-credit screen is started as well.
        started(ActivityBuyCredit.class.getName());
        // Credit stays at zero, so nothing was charged.
        assertEquals(0.0, BackendServer.user("cara@example.com").get("Credit").getAsDouble(), 0.001);
    }

    @Test
    public void higherSubscriptionNeededAsksToUpgrade() throws Exception {
        MainActivity main = startApp();
        logIn("ann@example.com", "secret1");
        ActivityVideoDetails details = open(main, listed(1, 1000000004L, "1011"));
        // The card appears only after the screen's own check, hence the wait before clicking.
        AppHost.waitFor(() -> details.purchaseContentCard.getVisibility() == View.VISIBLE);

        details.purchaseContentCard.performClick();
        AppHost.waitFor(() -> details.purchaseButton.getVisibility() == View.VISIBLE);
        assertEquals("Please upgrade your subscription to watch this content.", details.paymentMessageText.getText().toString());
        // No stream is prepared: videoUrl stays empty.
        assertEquals("", details.videoUrl);
    }

    @Test
    public void couponFromTheSheetBuysTheVideo() throws Exception {
        MainActivity main = startApp();
        logIn("cara@example.com", "secret3");
        ActivityVideoDetails details = open(main, listed(2, 2000000002L, "1018"));
        assertEquals("https://api.videohub.example/media/1018/preview.mp4", playing(details));

        details.couponCard.performClick();
        assertTrue(details.couponSheet.isShowing());
        details.couponCodeInput.setText("ABCDEFGHI");
        // Nine typed characters are shown as three dash-separated groups of three.
        assertEquals("ABC-DEF-GHI", details.couponCodeInput.getText().toString());
        details.couponSheet.findViewById(R.id.btn_redeem).performClick();
        AppHost.waitFor(() -> details.videoUrl.endsWith("full.m3u8"));
        JsonObject cara = BackendServer.user("cara@example.com");
        // The same user still has 0.0 credit in the refused-coupon test; here the redeemed coupon
        // leaves 49.0 after the purchase.
        assertEquals(49.0, cara.get("Credit").getAsDouble(), 0.001);
        assertTrue(cara.getAsJsonArray("Purchases").toString().contains("1018"));
    }

    @Test
    public void refusedCouponIsExplainedAndNothingIsBought() throws Exception {
        MainActivity main = startApp();
        logIn("cara@example.com", "secret3");
        ActivityVideoDetails details = open(main, listed(2, 2000000002L, "1018"));
        playing(details);

        details.couponCard.performClick();
        details.couponCodeInput.setText("XYZXYZXYZ");
        details.couponSheet.findViewById(R.id.btn_redeem).performClick();
        // The instanceof test keeps waiting while any other kind of dialog is the latest one, so
        // only the refusal's alert ends the wait.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("This coupon code is not valid or was used already.",
                ((TextView) refused.findViewById(android.R.id.message)).getText().toString());
        assertEquals("https://api.videohub.example/media/1018/preview.mp4", playing(details));
        assertEquals(0.0, BackendServer.user("cara@example.com").get("Credit").getAsDouble(), 0.001);
    }

    @Test
    public void subscribeAndUnsubscribeTheChannel() throws Exception {
        MainActivity main = startApp();
        logIn("ann@example.com", "secret1");
        ActivityVideoDetails details = open(main, listed(2, 2000000001L, "1016"));
        playing(details);

        details.subscribeText.performClick();
        // The label changes at once; the server's update is awaited next.
        assertEquals("Subscribed", details.subscribeText.getText().toString());
        AppHost.waitFor(() -> BackendServer.user("ann@example.com").get("Subscription").getAsString().contains("melody"));
        // The favourite button asks for confirmation, and its positive button unsubscribes.
        details.favouriteButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs what the confirmation posted before the label and the local store are
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Subscribe", details.subscribeText.getText().toString());
        assertTrue(details.favoritesStore.getFavoritesByCreator("melody").isEmpty());
    }

    @Test
    public void fullscreenMovesThePlayerIntoADialogAndBack() throws Exception {
        ActivityVideoDetails details = open(startApp(), listed(2, 2000000001L, "1016"));
        playing(details);

        details.fullscreenButton.performClick();
        assertTrue(details.fullscreenDialog.isShowing());
        // Fullscreen also forces landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, details.getRequestedOrientation());
        details.fullscreenButton.performClick();
        assertFalse(details.fullscreenDialog.isShowing());
        // Leaving fullscreen puts the player view back in its frame on the screen.
        assertEquals(details.findViewById(R.id.main_media_frame), details.playerView.getParent());
    }

    @Test
    public void shareSendsAShortLinkThroughTheChooser() throws Exception {
        ActivityVideoDetails details = open(startApp(), listed(2, 2000000001L, "1016"));
        playing(details);

        details.findViewById(R.id.content_share).performClick();
        // started returns the chooser intent; the shared text sits in the intent wrapped inside
        // it.
        Intent chooser = started(Intent.ACTION_CHOOSER);
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The key is from the first link the server stored, which this share created.
        String key = BackendServer.state().getAsJsonArray("links").get(0).getAsJsonObject().get("Key").getAsString();
        assertEquals("Summer pop hit... Shared via Limelight Media\nhttps://api.videohub.example/s/" + key, text);
    }

    @Test
    public void leMeShareSendsAShortLinkThroughTheChooser() {
        // The LeMe feed is opened through AdsTest, not the details screen.
        LeMeActivity feed = AdsTest.openFeed();
        AppHost.waitFor(() -> feed.recyclerView.findViewHolderForAdapterPosition(0) != null);

        ((LemeVideoAdapter.LemeVideoViewHolder) feed.recyclerView.findViewHolderForAdapterPosition(0)).shareButton.performClick();
        Intent chooser = started(Intent.ACTION_CHOOSER);
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        JsonObject link = BackendServer.state().getAsJsonArray("links").get(0).getAsJsonObject();
        // The link records the first feed item's id.
        assertEquals("4", link.get("VideoId").getAsString());
        assertEquals("Acoustic cover... Shared via Limelight Media\nhttps://api.videohub.example/s/" + link.get("Key").getAsString(), text);
    }

    @Test
    public void deepLinkOpensTheLinkedVideoAndBackLeadsHome() throws Exception {
        MainActivity main = startApp();
        MediaContent c = listed(2, 2000000001L, "1016");
        // Requests a short link the way the app does, then opens it as a view intent.
        String link = new Gson().fromJson(AppUtils.getApiService().getLinkGetEx(MyApplication.getInstance().getApiKey(), c.Volume,
                c.ContentType, c.LanguageId, c.Id, c.Creator, c.Title, "", 16, 16, "p").execute().body(), ShortLink.class).Link;
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // The package manager resolves the link to AppURL.
        assertEquals(AppURL.class.getName(), main.getPackageManager().resolveActivity(view, 0).activityInfo.name);

        AppURL appUrl = Robolectric.buildActivity(AppURL.class, view).setup().get();
        // AppURL hands over to the details screen and finishes.
        ActivityVideoDetails details = AppHost.follow(appUrl, ActivityVideoDetails.class);
        assertTrue(appUrl.isFinishing());
        assertEquals("https://api.videohub.example/media/1016/full.m3u8", playing(details));
        assertEquals("Summer pop hit", details.titleText.getText().toString());
        // The back-home control starts the main screen and closes the details screen.
        details.findViewById(R.id.back_home).performClick();
        started(MainActivity.class.getName());
        assertTrue(details.isFinishing());
    }

    // ---- helpers: an item as the app's lists get it, the screen as they open it

    static MediaContent listed(int type, long category, String id) throws Exception {
        // Asks the server for the category's contents, with the category id in brackets as a
        // one-item list.
        MediaContentCollection page = new Gson().fromJson(AppUtils.getApiService().getCategoryMediaContents(
                MyApplication.getInstance().getApiKey(), 1, type, "[1]", "[" + category + "]", "", 50).execute().body(),
                MediaContentCollection.class);
        // The item is picked by id; get() throws NoSuchElementException if the page lacks it.
        return page.Contents.stream().filter(c -> c.Id.equals(id)).findFirst().get();
    }

    static ActivityVideoDetails open(MainActivity main, MediaContent content) {
        // launch starts the screen from the main activity; follow then returns the created details
        // activity.
        ActivityVideoDetails.launch(main, main.findViewById(R.id.navigation), content);
        return AppHost.follow(main, ActivityVideoDetails.class);
    }

    /** What the screen's player was prepared with, once it is. */
    static String playing(ActivityVideoDetails details) {
        // Both the player and its current item are awaited, since they are set up after the screen
        // starts.
        AppHost.waitFor(() -> details.player != null && details.player.getCurrentMediaItem() != null);
        // The view must show this same player and be visible.
        assertEquals(details.player, details.playerView.getPlayer());
        assertEquals(View.VISIBLE, details.playerView.getVisibility());
        return details.player.getCurrentMediaItem().playbackProperties.uri.toString();
    }

    static List<String> titles(ActivityVideoDetails details) {
        List<String> titles = new ArrayList<>();
        // latestAdapter.items may hold null entries; they are skipped so only real titles are
        // returned.
        for (MediaContent c : details.latestAdapter.items) {
            if (c != null) titles.add(c.Title);
        }
        return titles;
    }

    static void logIn(String email, String password) {
        // The server's record is mapped onto UserInfo and stored as the session, so later screens
        // see a logged-in user.
        UserInfo info = new Gson().fromJson(BackendServer.user(email), UserInfo.class);
        MyApplication app = MyApplication.getInstance();
        app.setLoggedIn(true);
        app.setUserInfo(new Gson().toJson(info));
        // The password is stored as AppUtils.hashPassword of it, the form the registration test
        // shows the server keeping.
        app.setPasswordMD5(AppUtils.hashPassword(password));
    }
}
