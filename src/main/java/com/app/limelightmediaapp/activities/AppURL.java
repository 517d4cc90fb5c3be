package com.app.limelightmediaapp.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.limelightmediaapp.R;
import com.google.gson.JsonObject;

import app.listeners.ContentRedirectCallback;
import app.util.AppUtils;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Opens one of the app's share links (https://<host>/s/<code>): the backend resolves the code
 * to its content, and ContentRedirectCallback opens that content's screen. A code the content
 * links refuse is taken for a LeMe video's, which LeMeActivity resolves itself.
 */
public class AppURL extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The last segment of the opened link is the share code the backend resolves.
        Uri link = getIntent().getData();
        AppUtils.getApiService().getLink(MyApplication.getInstance().getApiKey(), link.getLastPathSegment())
                .enqueue(new ContentRedirectCallback(this) {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // Only a 200 answer goes to the content callback; every other status code
                        // is treated as a LeMe video code.
                        if (response.code() == 200) {
                            super.onResponse(call, response);
                            return;
                        }
                        startActivity(new Intent(AppURL.this, LeMeActivity.class).putExtra("AppURL", link.getLastPathSegment())
                                .putExtra("keepAlive", true).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
                        // Together with FLAG_ACTIVITY_NO_ANIMATION, this hands over from the
                        // splash layout without a visible transition.
                        overridePendingTransition(0, 0);
                        // The screen closes so that going back does not return to the splash
                        // layout.
                        finish();
                    }
                });
    }

    /**
     * Tells the user that the linked content could not be loaded.
     */
    public static void showNoNetwork(AppURL activity) {
        Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.msg_no_network), Toast.LENGTH_SHORT).show();
    }
}
