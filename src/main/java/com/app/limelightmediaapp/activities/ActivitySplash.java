package com.app.limelightmediaapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.models.UserInfo;
import com.google.gson.Gson;

import app.api.ApiService;
import app.listeners.ContentTermsCallback;
import app.listeners.SplashCategoryCallback;
import app.listeners.SplashNavigator;
import app.listeners.SplashSubscriptionCallback;
import app.util.AppUtils;

/**
 * The launcher: refreshes the categories, the content terms and the signed-in user's
 * subscriptions, then hands over to the main screen through SplashNavigator.
 */
public class ActivitySplash extends AppCompatActivity {

    public MyApplication app;
    /**
     * Set when the user leaves the splash with Back; the pending hand-over then opens nothing.
     */
    public boolean cancelled = false;
    /**
     * The id of the notification that started the splash (extra "notificationId"); 0 when it was
     * started from the launcher.
     */
    public int notificationId;
    /**
     * A page to open over the main screen (extra "url"); "no_url" when there is none.
     */
    public String externalLink;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        app = MyApplication.getInstance();
        Intent intent = getIntent();
        notificationId = intent.getIntExtra("notificationId", 0);
        String link = intent.getStringExtra("url");
        // "no_url" takes the place of a missing extra, so externalLink is never null.
        externalLink = link == null ? "no_url" : link;

        ApiService api = AppUtils.getApiService();
        api.getCategories().enqueue(new SplashCategoryCallback(this));
        api.getPaymentTerms().enqueue(new ContentTermsCallback(this));
        // Subscriptions are fetched only for a signed-in user, using the email from the stored
        // user JSON.
        if (app.isLoggedIn()) {
            UserInfo user = new Gson().fromJson(app.getUserInfo(), UserInfo.class);
            api.getUserInfo(app.getApiKey(), user.Email).enqueue(new SplashSubscriptionCallback(this));
        }
        // The hand-over is posted 2000 ms after start and does not wait here for the three
        // requests to answer.
        new Handler().postDelayed(new SplashNavigator(this), 2000);
    }

    @Override
    public void onBackPressed() {
        // The flag has to be set before super finishes the activity, so the pending hand-over sees
        // it.
        cancelled = true;
        super.onBackPressed();
    }

    /**
     * Tells the user that the startup data could not be loaded.
     */
    public static void showNetworkError(ActivitySplash activity) {
        Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.msg_no_network), Toast.LENGTH_SHORT).show();
    }
}
