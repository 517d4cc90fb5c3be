/*
 * Retrofit callback for the main activity's provisioning request. On HTTP 200 it saves the
 * returned API key and device id in the app's private preferences and marks the activity
 * initialised. On 401 or 500 it shows the server's error message as a toast. Whatever the outcome,
 * an initialised activity flags a language change and opens the language screen, after which the
 * handshake is sent and contest info is fetched. A failed call sends only the handshake, and only
 * if the call was not cancelled.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.app.limelightmediaapp.activities.ActivityLanguage;
import com.app.limelightmediaapp.activities.MainActivity;
import com.app.limelightmediaapp.activities.MyApplication;
import com.app.limelightmediaapp.models.APIError;
import com.app.limelightmediaapp.models.ProvisionInfo;

import java.io.IOException;
import java.net.HttpURLConnection;

public class ProvisionCallback implements retrofit2.Callback<com.google.gson.JsonObject> {
    public final MainActivity activity;

    public ProvisionCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(retrofit2.Call<com.google.gson.JsonObject> call, retrofit2.Response<com.google.gson.JsonObject> response) {
        int status = response.code();

        if (status == HttpURLConnection.HTTP_OK) {
            ProvisionInfo result = new com.google.gson.Gson().fromJson(response.body(), ProvisionInfo.class);
            if (result != null) {
                activity.initialized = true;
                MyApplication app = activity.app;
                // The application's preferences field is reassigned before editing, and commit
                // writes synchronously, so the values are stored before this method continues.
                SharedPreferences.Editor editor = (app.preferences = app.getSharedPreferences(app.preferencesName, Context.MODE_PRIVATE)).edit();
                editor.putString("apiKey", result.APIKey);
                editor.putString("deviceId", result.DeviceId);
                editor.commit();
                activity.fetchContestInfo();
            }
        } else if (response.errorBody() != null) {
            if (status == HttpURLConnection.HTTP_UNAUTHORIZED || status == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                try {
                    APIError errorResult = new com.google.gson.Gson().fromJson(response.errorBody().string(), APIError.class);
                    if (errorResult != null) {
                        Toast.makeText(activity.getApplicationContext(), errorResult.Message, Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (activity.initialized) {
            activity.languageChangeRequested = true;
            activity.startActivity(new Intent(activity.getApplicationContext(), ActivityLanguage.class));
        }
        activity.sendHandshake();
        activity.fetchContestInfo();
    }

    @Override
    public void onFailure(retrofit2.Call<com.google.gson.JsonObject> call, Throwable t) {
        if (!call.isCanceled()) {
            activity.sendHandshake();
        }
    }
}
