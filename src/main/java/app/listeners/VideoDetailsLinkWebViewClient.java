/*
 * WebViewClient for links in the video details page that routes each URL to another screen and
 * never loads it in the WebView. Web links go to AppUtils.openAppLink or else the in-app browser,
 * images go to the image viewer, and pdfs go to an external viewer, with a toast when none exists.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import app.util.AppUtils;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.activities.ActivityVideoDetails;
import com.app.limelightmediaapp.activities.ActivityWebView;
import com.app.limelightmediaapp.activities.ActivityWebViewImage;

public class VideoDetailsLinkWebViewClient extends WebViewClient {

    public final ActivityVideoDetails activity;

    public VideoDetailsLinkWebViewClient(ActivityVideoDetails activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // An image or pdf link opens only its viewer below, not the in-app browser as well.
        boolean file = url.endsWith(".jpg") || url.endsWith(".jpeg") || url.endsWith(".png") || url.endsWith(".pdf");
        // Other web links go to the in-app browser unless AppUtils.openAppLink takes them.
        if (url.startsWith("http://") && !file && !AppUtils.openAppLink(url, activity)) {
            Intent i = new Intent(activity.getApplicationContext(), ActivityWebView.class);
            i.putExtra("url", url);
            activity.startActivity(i);
        }

        if (url.startsWith("https://") && !file && !AppUtils.openAppLink(url, activity)) {
            Intent i = new Intent(activity.getApplicationContext(), ActivityWebView.class);
            i.putExtra("url", url);
            activity.startActivity(i);
        }
        // Images open here whatever their scheme; for example, an https link ending in .png skips
        // both branches above and only starts ActivityWebViewImage.
        if (url.endsWith(".jpg") || url.endsWith(".jpeg") || url.endsWith(".png")) {
            Intent j = new Intent(activity.getApplicationContext(), ActivityWebViewImage.class);
            j.putExtra("image_url", url);
            activity.startActivity(j);
        }
        if (url.endsWith(".pdf")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            try {
            activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // no app here opens a pdf
                Toast.makeText(activity, R.string.msg_no_pdf_viewer, Toast.LENGTH_SHORT).show();
            }
        }
        // Returning true means the WebView loads nothing itself, even for URLs that match no
        // check.
        return true;
    }

}
