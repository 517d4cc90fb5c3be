package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.limelightmediaapp.activities.ActivityPlaylistDetails;
import com.app.limelightmediaapp.activities.ActivityWebView;
import com.app.limelightmediaapp.activities.ActivityWebViewImage;

/**
 * WebViewClient for the playlist details page that hands every link off to other screens instead
 * of loading it in place. Web links open the in-app browser, image links open the image viewer,
 * and pdf links go to any app that handles ACTION_VIEW.
 */
public class PlaylistDetailsWebViewClient extends WebViewClient {

    public final ActivityPlaylistDetails activity;

    public PlaylistDetailsWebViewClient(ActivityPlaylistDetails activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        if (url.startsWith("http://")) {
            Intent i = new Intent(activity.getApplicationContext(), ActivityWebView.class);
            i.putExtra("url", url);
            activity.startActivity(i);
        }

        if (url.startsWith("https://")) {
            Intent i = new Intent(activity.getApplicationContext(), ActivityWebView.class);
            i.putExtra("url", url);
            activity.startActivity(i);

        }

        // The checks are independent, so one URL can start several activities; for example, an
        // https link ending in .png opens both the in-app browser and the image viewer.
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

        // Returning true stops the WebView from loading any URL itself.
        return true;
    }

}
