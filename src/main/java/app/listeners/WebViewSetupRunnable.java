package app.listeners;

import android.webkit.WebSettings;

import com.app.limelightmediaapp.activities.ActivityWebView;

/**
 * Configures the activity's WebView and loads either the url or the inline HTML.
 */
public final class WebViewSetupRunnable implements Runnable {
     public final ActivityWebView webActivity;

     public WebViewSetupRunnable(ActivityWebView webActivity) {
          this.webActivity = webActivity;
     }

     @Override
     public final void run() {
          ActivityWebView webView = this.webActivity;
          webView.webView.getSettings().setJavaScriptEnabled(true);
          webView.webView.getSettings().setBuiltInZoomControls(false);
          webView.webView.getSettings().setSupportZoom(true);
          webView.webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
          webView.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
          // Layer type 2 is View.LAYER_TYPE_HARDWARE.
          webView.webView.setLayerType(2, null);

          webView.webView.setWebViewClient(webView.new BasicWebViewClient());
          // This second setWebViewClient replaces the first one, so only PageWebViewClient stays
          // active.
          webView.webView.setWebViewClient(webView.new PageWebViewClient(null));

          // A null url falls back to loadData, which therefore must be set.
          if (webView.url != null) {
               webView.webView.loadUrl(webView.url);
          } else {
               webView.webView.loadData(webView.loadData, "text/html; charset=utf-8", "UTF-8");
          }
     }
}
