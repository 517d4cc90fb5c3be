package com.app.limelightmediaapp.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.app.limelightmediaapp.R;
import com.google.gson.JsonObject;

import app.listeners.PrivacyPolicyLoadTask;
import retrofit2.Call;

/**
 * Shows the privacy policy from the backend; the failed layout's retry asks for it again.
 */
public class ActivityPrivacyPolicy extends AppCompatActivity {

    public WebView webView;
    public ProgressBar progressBar;
    public View failedLayout;
    public Call<JsonObject> call;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.title_about_privacy));
        }
        webView = (WebView) findViewById(R.id.webView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        failedLayout = findViewById(R.id.lyt_failed);
        findViewById(R.id.failed_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                failedLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
