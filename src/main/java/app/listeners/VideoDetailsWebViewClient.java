package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.util.AppUtils;

import com.app.limelightmediaapp.activities.ActivityVideoDetails;
import com.app.limelightmediaapp.activities.ActivityWebView;
import com.app.limelightmediaapp.activities.ActivityWebViewImage;

/**
 * Routes links tapped inside the video details page to in-app screens instead of loading them in
 * place.
 */
public class VideoDetailsWebViewClient extends WebViewClient {

    public final ActivityVideoDetails activity;

    public VideoDetailsWebViewClient(ActivityVideoDetails activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // Web links go to the in-app browser only when d.h.b.f_2.r returns false for them; the
        // http and https checks are separate, so both prefixes behave the same.
        if (url.startsWith("http://") && !AppUtils.openAppLink(url, activity)) {
            Intent i = new Intent(activity.getApplicationContext(), ActivityWebView.class);
            i.putExtra("url", url);
            activity.startActivity(i);
        }

        if (url.startsWith("https://") && !AppUtils.openAppLink(url, activity)) {
            Intent i = new Intent(activity.getApplicationContext(), ActivityWebView.class);
            i.putExtra("url", url);
            activity.startActivity(i);

        }

        // Image links open the image viewer; a web link ending in an image extension passes both
        // checks and starts two screens.
        if (url.endsWith(".jpg") || url.endsWith(".jpeg") || url.endsWith(".png")) {
            Intent j = new Intent(activity.getApplicationContext(), ActivityWebViewImage.class);
            j.putExtra("image_url", url);
            activity.startActivity(j);
        }

        if (url.endsWith(".pdf")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);
        }

        // Always true, so this view never navigates by itself, even for links no branch handled.
        return true;
    }

}
