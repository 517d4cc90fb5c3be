/*
 * WebView client for the playlist details screen that keeps links out of the embedded web view and
 * opens them elsewhere. Links starting with http or https open in the in-app web screen, links
 * ending in .jpg, .jpeg or .png open in the image screen, and .pdf links go to any app that can
 * view them. Each check runs on its own, one after another.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.limelightmediaapp.activities.ActivityPlaylistDetails;
import com.app.limelightmediaapp.activities.ActivityWebView;
import com.app.limelightmediaapp.activities.ActivityWebViewImage;

public class PlaylistWebViewClient extends WebViewClient {
    public final ActivityPlaylistDetails activity;

    public PlaylistWebViewClient(ActivityPlaylistDetails activity) {
        super();
        this.activity = activity;
    }

    
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {


        if (url.startsWith("http://")) {


            Intent intent = new Intent(activity.getApplicationContext(), ActivityWebView.class);
            intent.putExtra("url", url);
            activity.startActivity(intent);

        }

        if (url.startsWith("https://")) {


            Intent intent = new Intent(activity.getApplicationContext(), ActivityWebView.class);
            intent.putExtra("url", url);
            activity.startActivity(intent);

        }

        if (url.endsWith(".jpg") || url.endsWith(".jpeg") || url.endsWith(".png")) {

            Intent intent;
            intent = new Intent(activity.getApplicationContext(), ActivityWebViewImage.class);
            intent.putExtra("image_url", url);
            activity.startActivity(intent);

        }

        if (url.endsWith(".pdf")) {

            Intent intent;
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);

        }

        // Returning true tells the WebView not to load the URL itself, whatever the checks above
        // did.
        return true;
    }
}
