/*
 * Loads the privacy policy into a WebView through PrivacyPolicyLoadTask, which receives this
 * activity and its public views. Retry hides the failed layout and shows the progress bar before
 * asking again. onDestroy cancels the request in call when it was executed.
 */
package com.app.limelightmediaapp.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.app.limelightmediaapp.R;
import com.google.gson.JsonObject;

import app.listeners.PrivacyPolicyLoadTask;
import app.util.AppUtils;
import retrofit2.Call;

/**
 * Shows the privacy policy from the backend; the failed layout's retry asks for it again.
 */
public class ActivityPrivacyPolicy extends AppCompatActivity {

    public WebView webView;
    public ProgressBar progressBar;
    public View failedLayout;
    /**
     * The policy request; it is cancelled only once it has been executed.
     */
    public Call<JsonObject> call;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        AppUtils.setupToolbar(this, getResources().getString(R.string.title_about_privacy), null);
        webView = (WebView) findViewById(R.id.webView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        failedLayout = findViewById(R.id.lyt_failed);
        findViewById(R.id.failed_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                failedLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                // The same load as on create runs again, on a new task.
                new PrivacyPolicyLoadTask(ActivityPrivacyPolicy.this).run();
            }
        });
        new PrivacyPolicyLoadTask(this).run();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (call != null && call.isExecuted()) {
            call.cancel();
        }
    }
}
