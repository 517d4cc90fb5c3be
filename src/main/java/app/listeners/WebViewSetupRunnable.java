/*
 * Configures the web screen's WebView and loads its content. JavaScript is on, pinch zoom is
 * allowed without on-screen controls, the cache is skipped and a hardware layer is used. A url,
 * when set, is loaded; otherwise the HTML string in loadData is shown.
 */
package app.listeners;

import android.view.View;
import android.webkit.WebSettings;

import com.app.limelightmediaapp.activities.ActivityWebView;

public final class WebViewSetupRunnable implements Runnable {
     public final ActivityWebView webActivity;

     public WebViewSetupRunnable(ActivityWebView webActivity) {
          this.webActivity = webActivity;
     }

     @Override
     public final void run() {
          ActivityWebView activity = this.webActivity;
          activity.webView.getSettings().setJavaScriptEnabled(true);
          activity.webView.getSettings().setBuiltInZoomControls(false);
          activity.webView.getSettings().setSupportZoom(true);
          activity.webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
          // LOAD_NO_CACHE makes every load come from the network, never from the cache.
          activity.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
          activity.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

          activity.webView.setWebViewClient(activity.new BasicWebViewClient());
          activity.webView.setWebViewClient(activity.new PageWebViewClient(null));

          // url takes precedence: loadData is used only when url is null, not when url is empty.
          if (activity.url != null) {
               activity.webView.loadUrl(activity.url);
          } else {
               activity.webView.loadData(activity.loadData, "text/html; charset=utf-8", "UTF-8");
          }
     }
}
