package com.app.limelightmediaapp.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.app.limelightmediaapp.R;

import app.listeners.WebViewClickListener;
import app.listeners.WebViewSetupRunnable;
import app.util.AppUtils;

/**
 * Shows a web page inside the app: the page at the "url" extra, or else the HTML of the
 * "loadData" extra (the payment form).
 */
public class ActivityWebView extends AppCompatActivity {

    public WebView webView;
    public ProgressBar progressBar;
    public View failedLayout;
    public String url;
    public String loadData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        AppUtils.setupToolbar(this, "", null);
        webView = (WebView) findViewById(R.id.webView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        failedLayout = findViewById(R.id.lyt_failed);
        findViewById(R.id.failed_retry).setOnClickListener(new WebViewClickListener(this));
        url = getIntent().getStringExtra("url");
        loadData = getIntent().getStringExtra("loadData");
        // This runs synchronously, after url, loadData and the views above are set.
        new WebViewSetupRunnable(this).run();
    }

    /**
     * Keeps the links of the page inside this web view.
     */
    public class BasicWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String link) {
            // Every link loads in this view. Returning true keeps the system from handing it to a
            // browser.
            view.loadUrl(link);
            return true;
        }
    }

    /**
     * Keeps the links inside, shows the progress while a page loads, the page's title in the
     * toolbar once it has loaded, and the failed layout when it can't be loaded.
     */
    public class PageWebViewClient extends BasicWebViewClient {
        /**
         * The toolbar title; null shows the title of the page.
         */
        public final String title;

        public PageWebViewClient(String title) {
            this.title = title;
        }

        @Override
        public void onPageStarted(WebView view, String link, Bitmap favicon) {
            super.onPageStarted(view, link, favicon);
            // Shown again on every page start, including links followed inside the view.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String link) {
            super.onPageFinished(view, link);
            progressBar.setVisibility(View.GONE);
            if (getSupportActionBar() != null) {
                // A fixed title wins over the page's own; nothing is set when there is no action
                // bar.
                getSupportActionBar().setTitle(title != null ? title : view.getTitle());
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            progressBar.setVisibility(View.GONE);
            // Nothing in this client hides the failed layout again on a later page.
            failedLayout.setVisibility(View.VISIBLE);
        }
    }
}
