package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.limelightmediaapp.activities.ActivityNewsDetail;
import com.app.limelightmediaapp.activities.ActivityWebView;
import com.app.limelightmediaapp.activities.ActivityWebViewImage;

import app.util.AppUtils;

/**
 * Routes link taps from the news article. The WebView itself never navigates, because true is
 * always returned.
 */
public class NewsDetailWebViewClient extends WebViewClient {
    public final ActivityNewsDetail newsActivity;

    public NewsDetailWebViewClient(ActivityNewsDetail newsActivity) {

        this.newsActivity = newsActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // An http or https link opens in ActivityWebView unless r handles it first.
        if (url.startsWith("http://")) {
            if (!AppUtils.openAppLink(url, this.newsActivity)) {
                Intent webView = new Intent(this.newsActivity.getApplicationContext(), ActivityWebView.class);
                webView.putExtra("url", url);
                this.newsActivity.startActivity(webView);
            }
        }

        if (url.startsWith("https://")) {
            if (!AppUtils.openAppLink(url, this.newsActivity)) {
                Intent webView = new Intent(this.newsActivity.getApplicationContext(), ActivityWebView.class);
                webView.putExtra("url", url);
                this.newsActivity.startActivity(webView);
            }
        }

        // The checks are not exclusive. An https image or pdf link also passes the earlier branch,
        // so two screens may open.
        if (url.endsWith(".jpg") || url.endsWith(".jpeg") || url.endsWith(".png")) {
            Intent webView = new Intent(this.newsActivity.getApplicationContext(), ActivityWebViewImage.class);
            webView.putExtra("image_url", url);
            this.newsActivity.startActivity(webView);
        }

        // Opening a pdf needs an external viewer. If none is installed, startActivity throws.
        if (url.endsWith(".pdf")) {
            Intent pdfintent = new Intent(Intent.ACTION_VIEW);
            pdfintent.setData(Uri.parse(url));
            this.newsActivity.startActivity(pdfintent);
        }
        return true;
    }
}
