/*
 * Retrofit callback for a JSON object whose onResponse and onFailure bodies are empty, so neither
 * a reply nor an error changes any state; the constructor keeps nothing.
 */
package app.listeners;

import com.app.limelightmediaapp.activities.ActivityNewsDetail;

public class NewsDetailCallback implements retrofit2.Callback<com.google.gson.JsonObject> {

    public NewsDetailCallback(ActivityNewsDetail activity) {
    }

    @Override
    public void onResponse(retrofit2.Call<com.google.gson.JsonObject> call, retrofit2.Response<com.google.gson.JsonObject> response) {


    }

    @Override
    public void onFailure(retrofit2.Call<com.google.gson.JsonObject> call, Throwable t) {


    }
}
