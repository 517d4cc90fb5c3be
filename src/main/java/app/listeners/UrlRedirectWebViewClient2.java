package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.util.AppUtils;

import com.app.limelightmediaapp.activities.ActivityNewsDetail;
import com.app.limelightmediaapp.activities.ActivityWebView;
import com.app.limelightmediaapp.activities.ActivityWebViewImage;

/**
 * WebViewClient that routes every link out of the news detail web view to other screens; nothing
 * loads in place.
 */
public class UrlRedirectWebViewClient2 extends WebViewClient {

    public final ActivityNewsDetail activity;

    /**
     * Sets the activity for the client.
     *
     * @param ¢ the news detail activity
     */
    public UrlRedirectWebViewClient2(final ActivityNewsDetail ¢) {
        super();
        this.activity = ¢;
    }

    /**
     * Handles URL override requests triggered by the WebView object.
     *
     * @param webView android.webkit.WebView
     * @param url String
     * @return boolean
     */
    @Override public boolean shouldOverrideUrlLoading(final WebView webView, final String url) {
        Intent intent;

        // The checks are not exclusive: a matching http or https image URL starts both the web
        // view and the image viewer.
        if (url.startsWith("http://") && !AppUtils.openAppLink(url, activity)) {
            intent = new Intent(activity.getApplicationContext(), ActivityWebView.class);
            intent.putExtra("url", url);
            activity.startActivity(intent);
        }
        if (url.startsWith("https://") && !AppUtils.openAppLink(url, activity)) {
            intent = new Intent(activity.getApplicationContext(), ActivityWebView.class);
            intent.putExtra("url", url);
            activity.startActivity(intent);
        }
        // Extension checks are case-sensitive, so ".JPG" does not match.
        if (url.endsWith(".jpg") || url.endsWith(".jpeg") || url.endsWith(".png")) {
            intent = new Intent(activity.getApplicationContext(), ActivityWebViewImage.class);
            intent.putExtra("image_url", url);
            activity.startActivity(intent);
        }
        if (url.endsWith(".pdf")) {
            // PDFs go to an external viewer; without an app that handles them, startActivity
            // throws.
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);
        }
        // Always true, so the web view never loads the URL itself, even when nothing matched.
        return true;
    }
}
