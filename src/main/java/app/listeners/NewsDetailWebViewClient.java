/*
 * Sends links tapped inside the news detail WebView to other screens instead of loading them in
 * place. Web links go to AppUtils.openAppLink first, and to ActivityWebView if it returns false.
 * Image links open ActivityWebViewImage, and pdf links go to an external viewer.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.activities.ActivityNewsDetail;
import com.app.limelightmediaapp.activities.ActivityWebView;
import com.app.limelightmediaapp.activities.ActivityWebViewImage;

import app.util.AppUtils;

public class NewsDetailWebViewClient extends WebViewClient {
    public final ActivityNewsDetail newsActivity;

    public NewsDetailWebViewClient(ActivityNewsDetail newsActivity) {

        this.newsActivity = newsActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // An image or pdf link opens only its viewer below, not the web page screen as well.
        boolean file = url.endsWith(".jpg") || url.endsWith(".jpeg") || url.endsWith(".png") || url.endsWith(".pdf");
        // Any other http or https link opens in ActivityWebView unless AppUtils.openAppLink takes it.
        if (url.startsWith("http://") && !file) {
            if (!AppUtils.openAppLink(url, this.newsActivity)) {
                Intent webView = new Intent(this.newsActivity.getApplicationContext(), ActivityWebView.class);
                webView.putExtra("url", url);
                this.newsActivity.startActivity(webView);
            }
        }

        // https links take the same path as http. An address that ends in a query, such as
        // file.pdf?x=1, counts as a web link, not a file.
        if (url.startsWith("https://") && !file) {
            if (!AppUtils.openAppLink(url, this.newsActivity)) {
                Intent webView = new Intent(this.newsActivity.getApplicationContext(), ActivityWebView.class);
                webView.putExtra("url", url);
                this.newsActivity.startActivity(webView);
            }
        }

        // The extension checks are case-sensitive: "photo.JPG" matches none of them and opens as a
        // web page.
        if (url.endsWith(".jpg") || url.endsWith(".jpeg") || url.endsWith(".png")) {
            Intent webView = new Intent(this.newsActivity.getApplicationContext(), ActivityWebViewImage.class);
            webView.putExtra("image_url", url);
            this.newsActivity.startActivity(webView);
        }

        // Opening a pdf needs an external viewer. If none is installed, the user is told so.
        if (url.endsWith(".pdf")) {
            Intent pdfintent = new Intent(Intent.ACTION_VIEW);
            pdfintent.setData(Uri.parse(url));
            try {
            this.newsActivity.startActivity(pdfintent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this.newsActivity, R.string.msg_no_pdf_viewer, Toast.LENGTH_SHORT).show();
            }
        }
        // Returning true tells the WebView not to load the URL itself, so a link that matches no
        // branch, such as a mailto: link, does nothing.
        return true;
    }
}
