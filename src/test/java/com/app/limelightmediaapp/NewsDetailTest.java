/*
 * Robolectric tests of the article screen, reached by clicking a news tab row through
 * openArticle(), which follows the started intent into ActivityNewsDetail. The article, the banner
 * and the related list arrive from the stub BackendServer separately. For that reason the checks
 * wait on the activity's own fields: contentInfo, overlayView, newsAdapter.loadComplete and the
 * web views' visibility. html() reads the markup handed to a web view, and titles() reads the
 * related list. Two tests log a user in to subscribe to the publisher or redeem a coupon and check
 * the result in the server's user record. The last resets the server to see how a refusal is
 * shown.
 */
package com.app.limelightmediaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.app.limelightmediaapp.activities.ActivityNewsDetail;
import com.app.limelightmediaapp.activities.ActivityWebView;
import com.app.limelightmediaapp.activities.ActivityWebViewImage;
import com.app.limelightmediaapp.activities.MainActivity;
import com.app.limelightmediaapp.models.MediaContent;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.content.NewsFragment;
import stubs.backend.BackendServer;

/**
 * J9, an article opened from the news tab: the text as the server gives it, the banner ad, related
 * news, the share link, subscribing to the publisher, the coupon sheet and the article's links.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {

    /**
     * A fresh app host per test keeps server and device state separate.
     */
    @Before
    public void start() {
        AppHost.start();
    }

    @Test
    public void articleShowsWithItsAdRelatedNewsLinksAndShare() throws Exception {
        Device.provisioned(); // a key the server keeps over its restart below
        MainActivity main = TabScreens.openMain();
        ActivityNewsDetail detail = openArticle(main, 2);
        // The title comes from the list item right away; the body appears only after contentInfo
        // arrives from the server.
        assertEquals("Tennis final tonight", ((android.widget.TextView) detail.findViewById(R.id.title)).getText().toString());
        AppHost.waitFor(() -> detail.contentInfo != null);
        assertTrue(detail.newsDescriptionWebView.isShown());
        // html() reads the last loadDataWithBaseURL call, so this checks the markup given to the
        // web view, not a rendering.
        assertTrue(html(detail.newsDescriptionWebView).contains("The full story of tennis final tonight."));

        // The banner overlay exists only once the ad answer arrives, hence the null check before
        // isShown.
        AppHost.waitFor(() -> detail.overlayView != null && detail.overlayView.isShown());
        assertTrue(html(detail.bannerWebView).contains("Read News Daily every morning"));

        AppHost.waitFor(() -> detail.newsAdapter.loadComplete);
        // The related list starts with the open article itself and matches the news tab's list for
        // its second chip.
        assertEquals(Arrays.asList("Tennis final tonight", "Football league opens", "Cricket: India win the series"), titles(detail));
        AppHost.waitFor(() -> Ui.texts(detail.findViewById(R.id.recyclerViewLatest)).contains("Football league opens"));

        // Long presses on the article are taken, links in it open in the app's web view
        assertFalse(detail.newsDescriptionWebView.isLongClickable());
        // The long-click listener returns true, consuming the press so the web view's own
        // long-press handling does not run.
        assertTrue(shadowOf(detail.newsDescriptionWebView).getOnLongClickListener().onLongClick(detail.newsDescriptionWebView));
        // Ordinary links are taken by the WebViewClient and handed to ActivityWebView in the url
        // extra.
        shadowOf(detail.newsDescriptionWebView).getWebViewClient().shouldOverrideUrlLoading(detail.newsDescriptionWebView, "https://www.example.org/budget");
        Intent web = shadowOf(detail).getNextStartedActivity();
        assertEquals(ActivityWebView.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.example.org/budget", web.getStringExtra("url"));
        // an image link opens the image screen alone; a pdf with no app here to open it is said so
        List<Intent> opened = Ui.tapLink(detail.newsDescriptionWebView, "https://www.example.org/budget/chart.png");
        assertEquals(1, opened.size());
        assertEquals(ActivityWebViewImage.class.getName(), opened.get(0).getComponent().getClassName());
        // With checkActivities on, Robolectric throws when no activity resolves an intent, as with
        // a pdf here; the finally restores the default so later steps can still start activities.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        try {
            assertTrue(Ui.tapLink(detail.newsDescriptionWebView, "https://www.example.org/budget.pdf").isEmpty());
        } finally {
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        }
        // The missing viewer is reported to the user with msg_no_pdf_viewer.
        assertEquals(detail.getString(R.string.msg_no_pdf_viewer), ShadowToast.getTextOfLatestToast());

        detail.findViewById(R.id.content_share).performClick();
        // The chooser is not started at once, so the test polls for it before taking it.
        AppHost.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Finds the key the server stored for content 1009; the shared text must end with the
        // short link built from it.
        String key = null;
        for (JsonElement link : BackendServer.state().getAsJsonArray("links")) {
            if ("1009".equals(((JsonObject) link).get("ContentId").getAsString())) {
                key = ((JsonObject) link).get("Key").getAsString();
            }
        }
        // The expected text is the title, an ellipsis and the app's signature, then a line break
        // and the link with that key.
        assertEquals("Tennis final tonight... Shared via Limelight Media\nhttps://api.videohub.example/s/" + key,
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // Row 1 of the related list is content 1004, opened in a new article screen.
        TabScreens.clickRow(detail.findViewById(R.id.recyclerViewLatest), 1, R.id.lyt_parent);
        Intent related = shadowOf(detail).getNextStartedActivity();
        assertEquals(ActivityNewsDetail.class.getName(), related.getComponent().getClassName());
        assertEquals("1004", ((MediaContent) related.getSerializableExtra("key.EXTRA_OBJC")).Id);

        // A swipe to the next article with the server out of reach: the failed view, whose retry loads it
        Ui.offline(() -> {
            // onSwipe(3) asks for another article while offline, so its load fails and the failed
            // view shows.
            detail.onSwipe(3);
            AppHost.waitFor(() -> detail.failedView.isShown());
        });
        // Back online, the retry button loads the same article and shows its body.
        detail.findViewById(R.id.failed_retry).performClick();
        AppHost.waitFor(() -> detail.newsDescriptionWebView.isShown());
        assertTrue(html(detail.newsDescriptionWebView).contains("The full story of football league opens."));
    }

    @Test
    public void subscribingSavesThePublisherOnTheServerAndUnsubscribingAsksFirst() throws Exception {
        // Logs in with the password the server keeps for that user.
        Device.loggedIn("cara@example.com", BackendServer.user("cara@example.com").get("Password").getAsString());
        MainActivity main = TabScreens.openMain();
        ActivityNewsDetail detail = openArticle(main, 2);
        android.widget.TextView subscribe = detail.findViewById(R.id.subscription_details);
        assertEquals("Subscribe", subscribe.getText().toString());

        // The label flips to Subscribed at once; the server's Subscription field changes
        // afterwards, hence the wait.
        subscribe.performClick();
        assertEquals("Subscribed", subscribe.getText().toString());
        AppHost.waitFor(() -> Ui.texts(detail.getWindow().getDecorView()).contains("Added to favourites"));
        AppHost.waitFor(() -> BackendServer.user("cara@example.com").get("Subscription").getAsString().contains("newsdaily"));

        // Clicking a subscribed publisher asks first; the positive button confirms the
        // unsubscribe.
        subscribe.performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Ui.texts(ask.getWindow().getDecorView()).contains("Unsubscribe from News Daily ?"));
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.waitFor(() -> "Subscribe".equals(subscribe.getText().toString()));
        AppHost.waitFor(() -> Ui.texts(detail.getWindow().getDecorView()).contains("Removed from favourites"));
    }

    @Test
    public void paidArticleShowsThePreviewAndACouponPaysForIt() throws Exception {
        Device.loggedIn("cara@example.com", BackendServer.user("cara@example.com").get("Password").getAsString());
        MainActivity main = TabScreens.openMain();
        ActivityNewsDetail detail = openArticle(main, 1);
        // Position 1 is a paid article: only the short preview web view, the coupon button and the
        // purchase card show.
        assertEquals("Startups raise record funds", detail.content.Title);
        AppHost.waitFor(() -> detail.contentInfo != null);
        assertFalse(detail.newsDescriptionWebView.isShown());
        assertTrue(detail.newsDescription100ByteWebView.isShown());
        assertTrue(detail.couponButton.isShown());
        assertTrue(detail.purchaseContentCard.isShown());

        detail.couponButton.performClick();
        assertTrue(detail.couponDialog.isShowing());
        EditText code = detail.couponDialog.findViewById(R.id.txtCouponCode);
        code.setText("JKL-MNO-PQR");
        detail.couponDialog.findViewById(R.id.btn_redeem).performClick();
        // The coupon sheet closes as soon as the code is submitted; the full body appears once the
        // server accepts it.
        assertFalse(detail.couponDialog.isShowing());
        AppHost.waitFor(() -> detail.newsDescriptionWebView.isShown());
        assertTrue(html(detail.newsDescriptionWebView).contains("The full story of startups raise record funds."));
        JsonObject cara = BackendServer.user("cara@example.com");
        // The server records content 1010 among the user's purchases and leaves 4.5 credit.
        assertTrue(cara.getAsJsonArray("Purchases").toString().contains("1010"));
        assertEquals(4.5, cara.get("Credit").getAsDouble(), 0.001);
    }

    @Test
    public void refusedArticleShowsTheServersReason() throws Exception {
        MainActivity main = TabScreens.openMain();
        NewsFragment news = TabScreens.newsTab(main);
        // The server forgets the device: the article and its related news are refused
        BackendServer.reset();
        // The article still opens from the list item; its detail and related requests are the ones
        // refused.
        TabScreens.clickRow(news.recyclerView, 2, R.id.lyt_parent);
        ActivityNewsDetail detail = AppHost.follow(main, ActivityNewsDetail.class);
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        // The refusal appears both as a dialog with its reason and as a toast with the server's
        // message.
        assertTrue(Ui.texts(refused.getWindow().getDecorView()).contains("Restart the app to register this device."));
        AppHost.waitFor(() -> "Device not registered".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(detail.newsDescriptionWebView.isShown());
        // Only the open article stays in the related list, since the related request was refused.
        assertEquals(Arrays.asList("Tennis final tonight"), titles(detail));
    }

    /**
     * Opens the news page, clicks the row and returns the article screen that follow() picks up
     * from the main activity.
     */
    private static ActivityNewsDetail openArticle(MainActivity main, int position) {
        NewsFragment news = TabScreens.newsTab(main);
        TabScreens.clickRow(news.recyclerView, position, R.id.lyt_parent);
        return AppHost.follow(main, ActivityNewsDetail.class);
    }

    /**
     * Reads the data argument of the latest loadDataWithBaseURL call on the view.
     */
    private static String html(WebView view) {
        return shadowOf(view).getLastLoadDataWithBaseURL().data;
    }

    /**
     * Null items map to null titles instead of throwing.
     */
    private static List<String> titles(ActivityNewsDetail detail) {
        List<String> titles = new ArrayList<>();
        for (MediaContent item : detail.newsAdapter.items) {
            titles.add(item == null ? null : item.Title);
        }
        return titles;
    }
}
