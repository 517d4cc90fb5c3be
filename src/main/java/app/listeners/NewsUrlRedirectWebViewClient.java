package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import app.util.AppUtils;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.activities.ActivityNewsDetail;
import com.app.limelightmediaapp.activities.ActivityWebView;
import com.app.limelightmediaapp.activities.ActivityWebViewImage;

/**
 * WebViewClient that routes every link out of the news detail web view to other screens; nothing
 * loads in place.
 */
public class NewsUrlRedirectWebViewClient extends WebViewClient {

    public final ActivityNewsDetail activity;

    /**
     * Sets the activity for the client.
     *
     * @param activity the news detail activity
     */
    public NewsUrlRedirectWebViewClient(final ActivityNewsDetail activity) {
        super();
        this.activity = activity;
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

        // An image or pdf link opens only its viewer below, not the web view as well.
        boolean file = url.endsWith(".jpg") || url.endsWith(".jpeg") || url.endsWith(".png") || url.endsWith(".pdf");
        // For web links that are not files, openAppLink is called. When it returns true, no
        // browser screen opens.
        if (url.startsWith("http://") && !file && !AppUtils.openAppLink(url, activity)) {
            intent = new Intent(activity.getApplicationContext(), ActivityWebView.class);
            intent.putExtra("url", url);
            activity.startActivity(intent);
        }
        // A URL cannot start with both schemes, so at most one of these two branches runs.
        // Uppercase schemes match neither.
        if (url.startsWith("https://") && !file && !AppUtils.openAppLink(url, activity)) {
            intent = new Intent(activity.getApplicationContext(), ActivityWebView.class);
            intent.putExtra("url", url);
            activity.startActivity(intent);
        }
        // Extension checks are case-sensitive, so ".JPG" does not match.
        if (url.endsWith(".jpg") || url.endsWith(".jpeg") || url.endsWith(".png")) {
            // Image links open the image screen whatever their scheme.
            intent = new Intent(activity.getApplicationContext(), ActivityWebViewImage.class);
            intent.putExtra("image_url", url);
            activity.startActivity(intent);
        }
        if (url.endsWith(".pdf")) {
            // PDFs go to an external viewer; without an app that handles them, the user is told
            // so.
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            try {
            // Only this branch catches ActivityNotFoundException. The other branches start screens
            // of this app by class.
            activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(activity, R.string.msg_no_pdf_viewer, Toast.LENGTH_SHORT).show();
            }
        }
        // Always true, so the web view never loads the URL itself, even when nothing matched.
        return true;
    }
}
