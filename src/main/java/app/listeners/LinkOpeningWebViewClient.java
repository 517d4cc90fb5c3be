package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.util.AppUtils;

import com.app.limelightmediaapp.activities.ActivityWebView;
import com.app.limelightmediaapp.activities.ActivityWebViewImage;

/**
 * Opens the links tapped in the full description of the video details screen in the app's own
 * screens; the description itself never navigates.
 */
public class LinkOpeningWebViewClient extends WebViewClient {
    public final VideoDetailsActivity activity;

    public LinkOpeningWebViewClient(VideoDetailsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Web links go to the in-app browser unless they are the app's own share links.
        if (url.startsWith("http://") && !AppUtils.openAppLink(url, activity)) {
            // When openAppLink returns true, no browser screen starts. The scheme match is
            // case-sensitive.
            Intent intent = new Intent(activity.getApplicationContext(), ActivityWebView.class);
            intent.putExtra("url", url);
            activity.startActivity(intent);
        }

        if (url.startsWith("https://") && !AppUtils.openAppLink(url, activity)) {
            Intent intent = new Intent(activity.getApplicationContext(), ActivityWebView.class);
            intent.putExtra("url", url);
            activity.startActivity(intent);
        }

        // These checks do not depend on the scheme checks above, so an http(s) image link starts
        // both the browser screen and the image screen.
        if (url.endsWith(".jpg") || url.endsWith(".jpeg") || url.endsWith(".png")) {
            Intent intent = new Intent(activity.getApplicationContext(), ActivityWebViewImage.class);
            intent.putExtra("image_url", url);
            activity.startActivity(intent);
        }

        if (url.endsWith(".pdf")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);
        }
        // This is always true, so the description never navigates itself, even for schemes nothing
        // above matched.
        return true;
    }
}
