package com.app.limelightmediaapp.activities;

import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.limelightmediaapp.R;

import app.listeners.ContentRedirectCallback;
import app.util.AppUtils;

/**
 * Opens one of the app's share links (https://<host>/share/<code>): the backend resolves the code
 * to its content, and ContentRedirectCallback opens that content's screen.
 */
public class AppURL extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        Uri link = getIntent().getData();
        AppUtils.getApiService().getLink(MyApplication.getInstance().getApiKey(), link.getLastPathSegment())
                .enqueue(new ContentRedirectCallback(this));
    }

    /**
     * Tells the user that the linked content could not be loaded.
     */
    public static void showNoNetwork(AppURL activity) {
        Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.msg_no_network), Toast.LENGTH_SHORT).show();
    }
}
