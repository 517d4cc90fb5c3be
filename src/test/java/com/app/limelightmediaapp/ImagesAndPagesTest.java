package com.app.limelightmediaapp;

import static com.app.limelightmediaapp.AppHost.started;
import static com.app.limelightmediaapp.AppHost.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.app.limelightmediaapp.activities.ActivityFullScreenImage;
import com.app.limelightmediaapp.activities.ActivityNewsDetail;
import com.app.limelightmediaapp.activities.ActivityPrivacyPolicy;
import com.app.limelightmediaapp.activities.ActivityWebView;
import com.app.limelightmediaapp.activities.ActivityWebViewImage;
import com.app.limelightmediaapp.activities.MainActivity;
import com.app.limelightmediaapp.activities.MyApplication;
import com.app.limelightmediaapp.models.MediaContentCollection;
import com.google.gson.Gson;
import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import app.payment.PaytmPaymentHelper;
import app.util.AppUtils;
import stubs.backend.BackendServer;

/**
 * J43-J45: the full-screen image of a news story, the in-app web pages and images its links open,
 * and the privacy policy of the account tab.
 */
@RunWith(RobolectricTestRunner.class)
public class ImagesAndPagesTest {

    @Test
    public void storyImageOpensFullScreenAndSavesOnceAllowed() throws Exception {
        ActivityFullScreenImage full = openFullScreenImage();

        // Before any gesture the image is fitted to the view's width, within half a pixel.
        assertEquals(full.imageView.getWidth(), shownWidth(full.imageView), 0.5);
        pinchOut(full.imageView);
        // After the pinch, the drawn width must be more than 1.2 times the view's width.
        assertTrue(shownWidth(full.imageView) > full.imageView.getWidth() * 1.2f);

        // Both storage permissions are granted beforehand, so saving goes ahead without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        full.onOptionsItemSelected(new RoboMenuItem(R.id.save_image));
        AppHost.waitFor(() -> "Image saved".equals(ShadowToast.getTextOfLatestToast()));

        // The file is saved in the "Limelight Media" folder with an "Image__" prefix before the
        // image name, and the media scanner must be told that same path.
        File saved = new File(Environment.getExternalStorageDirectory(), "Limelight Media/Image__" + full.imageName);
        assertTrue(saved.toString(), saved.length() > 0);
        assertEquals(saved.toString(), ShadowMediaScannerConnection.getSavedPaths().iterator().next());
    }

    @Test
    public void imageThatCannotBeDownloadedIsNotReportedSaved() throws Exception {
        ActivityFullScreenImage full = openFullScreenImage();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Both toast texts are read from the resources, so the waits below compare exact strings.
        String saved = full.getString(R.string.download_success), failed = full.getString(R.string.errorUnknownMsg);
        full.onOptionsItemSelected(new RoboMenuItem(R.id.save_image));
        // A first save, made online, leaves a file whose length is the baseline for the failed
        // save.
        AppHost.waitFor(() -> saved.equals(ShadowToast.getTextOfLatestToast()));
        File earlier = new File(Environment.getExternalStorageDirectory(), "Limelight Media/Image__" + full.imageName);
        long length = earlier.length();
        // Clearing the toasts keeps the wait below from matching the earlier success.
        ShadowToast.reset();

        Ui.offline(() -> {
            full.onOptionsItemSelected(new RoboMenuItem(R.id.save_image));
            // The wait accepts either outcome, so a wrong success fails at the assert after it
            // instead of timing out.
            AppHost.waitFor(() -> saved.equals(ShadowToast.getTextOfLatestToast()) || failed.equals(ShadowToast.getTextOfLatestToast()));
        });
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        // The failed download leaves the earlier file unchanged.
        assertEquals(length, earlier.length());
    }

    @Test
    public void refusedStoragePermissionOffersTheAppSettings() throws Exception {
        ActivityFullScreenImage full = openFullScreenImage();
        full.onOptionsItemSelected(new RoboMenuItem(R.id.save_image));
        // The permission request runs in DexterActivity, built here from the intent it was started
        // with, and both permissions are answered as denied.
        DexterActivity prompt = Robolectric.buildActivity(DexterActivity.class, started(DexterActivity.class.getName())).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(prompt).getLastRequestedPermission();
        prompt.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button opens this package's app-details settings, and the refused save
        // creates no folder.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent settings = started(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        assertEquals("package:com.app.limelightmediaapp", settings.getDataString());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Limelight Media").exists());
    }

    @Test
    public void storyLinksOpenInTheAppsWebViews() throws Exception {
        ActivityNewsDetail news = openStory();
        WebView teaser = news.newsDescription100ByteWebView;
        String page = "https://api.news-app.example/budget/explained";
        // The URL goes through the teaser's client as a tapped link would, and that starts
        // ActivityWebView with it.
        shadowOf(teaser).getWebViewClient().shouldOverrideUrlLoading(teaser, page);
        ActivityWebView web = Robolectric.buildActivity(ActivityWebView.class, started(ActivityWebView.class.getName())).setup().get();
        assertEquals(page, shadowOf(web.webView).getLastLoadedUrl());
        // True means the web view handles further links itself and loads them in place.
        assertTrue(shadowOf(web.webView).getWebViewClient().shouldOverrideUrlLoading(web.webView, page + "/part-2"));
        assertEquals(page + "/part-2", shadowOf(web.webView).getLastLoadedUrl());

        // an image or a pdf opens its one screen, not the web view as well
        String image = "https://api.videohub.example/image/chart.png";
        // tapLink returns the intents that were started; exactly one shows that an image does not
        // also open the web view.
        List<Intent> opened = Ui.tapLink(teaser, image);
        assertEquals(1, opened.size());
        ActivityWebViewImage picture = Robolectric.buildActivity(ActivityWebViewImage.class, opened.get(0)).setup().get();
        assertEquals(image, shadowOf(picture.webView).getLastLoadedUrl());

        String pdf = "https://api.news-app.example/budget.pdf";
        opened = Ui.tapLink(teaser, pdf);
        assertEquals(1, opened.size());
        // A pdf goes to an outside viewer through ACTION_VIEW with its URL.
        assertEquals(Intent.ACTION_VIEW, opened.get(0).getAction());
        assertEquals(pdf, opened.get(0).getDataString());
    }

    @Test
    public void paymentFormThatCannotLoadOffersRetry() {
        // The form is loaded as HTML data, not from a URL.
        String form = new PaytmPaymentHelper().buildPaymentForm("ORDER1", "token");
        ActivityWebView web = Robolectric.buildActivity(ActivityWebView.class, new Intent().putExtra("loadData", form)).setup().get();
        assertEquals(form, shadowOf(web.webView).getLastLoadData().data);

        // -2 is WebViewClient.ERROR_HOST_LOOKUP, the error for a host that cannot be resolved.
        shadowOf(web.webView).getWebViewClient().onReceivedError(web.webView, -2, "net::ERR_NAME_NOT_RESOLVED", "https://securegw.paytm.in/");
        assertEquals(View.VISIBLE, web.failedLayout.getVisibility());
        // The current client is kept so the wait can tell when the retry has installed a new one,
        // after which the same form is loaded again.
        WebViewClient failed = shadowOf(web.webView).getWebViewClient();
        web.findViewById(R.id.failed_retry).performClick();
        assertEquals(View.GONE, web.failedLayout.getVisibility());
        AppHost.waitFor(() -> shadowOf(web.webView).getWebViewClient() != failed);
        assertEquals(form, shadowOf(web.webView).getLastLoadData().data);
    }

    @Test
    public void accountTabShowsThePrivacyPolicyFromTheServer() {
        MainActivity main = startApp();
        accountTab(main).findViewById(R.id.lyt_privacy_policy).performClick();
        ActivityPrivacyPolicy policy = AppHost.follow(main, ActivityPrivacyPolicy.class);
        // The progress bar hides once the policy text has arrived.
        AppHost.waitFor(() -> policy.progressBar.getVisibility() == View.GONE);
        assertTrue(shadowOf(policy.webView).getLastLoadDataWithBaseURL().data.contains("We keep your email, name and purchases"));
        assertEquals("Privacy policy", policy.getSupportActionBar().getTitle());
    }

    @Test
    public void privacyPolicyWithoutTheServerOffersRetry() {
        MainActivity main = startApp();
        View account = accountTab(main);
        // The server is stopped only for the first load; finally restarts it even if the wait
        // fails, so later tests find it running.
        BackendServer.stop();
        ActivityPrivacyPolicy policy;
        try {
            account.findViewById(R.id.lyt_privacy_policy).performClick();
            policy = AppHost.follow(main, ActivityPrivacyPolicy.class);
            AppHost.waitFor(() -> policy.failedLayout.getVisibility() == View.VISIBLE);
        } finally {
            BackendServer.start();
        }
        // Retry after the restart loads the server's policy page into the web view.
        policy.findViewById(R.id.failed_retry).performClick();
        AppHost.waitFor(() -> policy.failedLayout.getVisibility() == View.GONE && shadowOf(policy.webView).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(policy.webView).getLastLoadDataWithBaseURL().data.contains("<h1>Privacy policy</h1>"));
    }

    static ActivityFullScreenImage openFullScreenImage() throws Exception {
        ActivityNewsDetail news = openStory();
        news.thumbnailImage.performClick();
        ActivityFullScreenImage full = AppHost.follow(news, ActivityFullScreenImage.class);
        // The full-screen screen receives the story's Image value as imageName, which is also used
        // in the saved file's name.
        assertEquals(news.content.Image, full.imageName);
        AppHost.waitFor(() -> full.imageView.getDrawable() instanceof BitmapDrawable);
        return full;
    }

    /** The account tab's view, as the bottom navigation opens it. */
    static View accountTab(MainActivity main) {
        // bottomNavigation can still be null right after the app starts, so it is polled first.
        AppHost.waitFor(() -> main.bottomNavigation != null);
        main.bottomNavigation.setSelectedItemId(R.id.nav_profile);
        AppHost.waitFor(() -> main.tab2Fragment != null && main.tab2Fragment.getView() != null);
        return main.tab2Fragment.getView();
    }

    /** Two fingers on the image moving apart. */
    static void pinchOut(View view) {
        // The fingers start 20 pixels to each side of the center, and each of the ten moves
        // spreads them 10 more each way, so they end 240 pixels apart.
        int x = view.getWidth() / 2, y = view.getHeight() / 2;
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        fingers[1].id = 1;
        // The first finger goes down alone, and the second joins at step 0.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x - 20, y, 0));
        for (int step = 0; step <= 10; step++) {
            MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            at[0].x = x - 20 - step * 10;
            at[1].x = x + 20 + step * 10;
            at[0].y = at[1].y = y;
            // At step 0 the action is POINTER_DOWN with pointer index 1 in its index bits; later
            // steps are moves. No UP event is ever sent.
            int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
            // Event times go up by 20 ms each step.
            view.dispatchTouchEvent(MotionEvent.obtain(0, step * 20, action, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
    }

    /** How wide the image is drawn. */
    static float shownWidth(ImageView view) {
        // The drawable's bounds are in image pixels, and mapping them through the image matrix
        // gives the width on screen, zoom included.
        RectF shown = new RectF(view.getDrawable().getBounds());
        view.getImageMatrix().mapRect(shown);
        return shown.width();
    }

    /** The first news story of the server's list, opened as the list opens it. */
    static ActivityNewsDetail openStory() throws Exception {
        MainActivity main = startApp();
        // The list is fetched with the app's own client and API key, and the first item of that
        // page is the story that gets opened.
        MediaContentCollection page = new Gson().fromJson(AppUtils.getApiService().getCategoryMediaContents(
                MyApplication.getInstance().getApiKey(), 1, 1, "[1]", "[1000000001]", "", 15).execute().body(), MediaContentCollection.class);
        ActivityNewsDetail.launch(main, main.findViewById(R.id.navigation), page.Contents.get(0));
        // follow builds the activity that MainActivity started, so the test gets the details
        // screen as the launch opened it.
        return AppHost.follow(main, ActivityNewsDetail.class);
    }

}
