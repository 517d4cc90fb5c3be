/*
 * WebView client for the VideoDetailsActivity host that opens links outside the embedded page. An
 * http or https link is first offered to AppUtils.openAppLink, and it opens in the in-app web
 * screen only when that call returns false. Links ending in .jpg, .jpeg or .png go to the image
 * screen, and .pdf links go to an ACTION_VIEW intent. The checks are independent, and returning
 * true means the WebView never loads a link itself.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.util.AppUtils;

import com.app.limelightmediaapp.activities.ActivityWebView;
import com.app.limelightmediaapp.activities.ActivityWebViewImage;

public class UrlRedirectWebViewClient extends WebViewClient {
    public final VideoDetailsActivity host;

    public UrlRedirectWebViewClient(VideoDetailsActivity host) {
        super();
        this.host = host;
    }

    
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {


        if (url.startsWith("http://") && !AppUtils.openAppLink(url, host)) {

            Intent intent = new Intent(host.getApplicationContext(), ActivityWebView.class);
            intent.putExtra("url", url);
            host.startActivity(intent);

        }

        if (url.startsWith("https://") && !AppUtils.openAppLink(url, host)) {

            Intent intent = new Intent(host.getApplicationContext(), ActivityWebView.class);
            intent.putExtra("url", url);
            host.startActivity(intent);

        }

        if (url.endsWith(".jpg") || url.endsWith(".jpeg") || url.endsWith(".png")) {
            Intent intent;
            intent = new Intent(host.getApplicationContext(), ActivityWebViewImage.class);
            intent.putExtra("image_url", url);
            host.startActivity(intent);

        }

        if (url.endsWith(".pdf")) {
            Intent intent;
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            host.startActivity(intent);

        }

        return true;
    }
}
