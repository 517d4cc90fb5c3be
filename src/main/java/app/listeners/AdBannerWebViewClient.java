package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.limelightmediaapp.activities.ActivityNewsDetail;

/**
 * Web view client of the news detail banner ad: a link the ad opens goes to an outside viewer, and
 * the banner itself never navigates away from the ad.
 */
public class AdBannerWebViewClient extends WebViewClient {
    public final ActivityNewsDetail newsActivity;

    public AdBannerWebViewClient(ActivityNewsDetail newsActivity) {
        super();
        this.newsActivity = newsActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // An empty url opens nothing. True is returned either way, so the web view itself never
        // loads the link.
        if (url.length() > 0) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            newsActivity.startActivity(intent);
        }
        return true;
    }
}
