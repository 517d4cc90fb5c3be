/*
 * Caches the content-terms response during splash. On HTTP 200 the JSON body is mapped to a
 * ContentTermCollection, re-keyed by each term's Term value, serialised back to JSON and committed
 * to the app's shared preferences under "PayTerm". Non-200 answers and uncancelled failures show
 * the splash network error, and 401/500 bodies also show the server's message in a toast.
 */
package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.app.limelightmediaapp.activities.ActivitySplash;
import com.app.limelightmediaapp.activities.MyApplication;
import com.app.limelightmediaapp.models.APIError;
import com.app.limelightmediaapp.models.ContentTerm;
import com.app.limelightmediaapp.models.ContentTermCollection;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ContentTermsCallback implements retrofit2.Callback<com.google.gson.JsonObject> {
    public final ActivitySplash activity;

    public ContentTermsCallback(ActivitySplash activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(retrofit2.Call<com.google.gson.JsonObject> call, retrofit2.Response<com.google.gson.JsonObject> response) {
        if (response.code() == 200) {
            ContentTermCollection result = new com.google.gson.Gson().fromJson(response.body(), ContentTermCollection.class);
            // A null result or a Count of zero leaves any previously stored PayTerm value
            // untouched.
            if (result != null && result.Count > 0) {
                Map<Integer, ContentTerm> contentTerms = new HashMap();

                for (int i = 0; i < result.ContentTerms.size(); ++i) {
                    ContentTerm c = result.ContentTerms.get(i);
                    // Terms sharing the same Term key overwrite earlier ones, so the last
                    // duplicate in the list wins.
                    contentTerms.put(c.Term, new ContentTerm(c));
                }

                String options = new com.google.gson.Gson().toJson(contentTerms);
                MyApplication app = this.activity.app;
                // The preferences are reopened and stored back on the application before editing;
                // commit writes them synchronously before the method returns.
                SharedPreferences.Editor editor = (app.preferences = app.getSharedPreferences(app.preferencesName, Context.MODE_PRIVATE)).edit();
                editor.putString("PayTerm", options);
                editor.commit();
            }
        } else {
            ActivitySplash.showNetworkError(this.activity);
            if (response.errorBody() != null) {
                int statusCode = response.code();
                // Only 401 and 500 bodies are parsed as APIError; every other error code just
                // shows the network error, and a failure reading the body is only logged.
                if (statusCode == 401 || statusCode == 500) {
                    try {
                        com.google.gson.Gson gson = new com.google.gson.Gson();
                        APIError error = gson.fromJson(response.errorBody().string(), APIError.class);
                        if (error != null) {
                            Toast.makeText(this.activity.getApplicationContext(), error.Message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    @Override
    public void onFailure(retrofit2.Call<com.google.gson.JsonObject> call, Throwable t) {
        // Cancelled calls stay silent, so a deliberate cancel does not look like a network
        // problem.
        if (!call.isCanceled()) {
            ActivitySplash.showNetworkError(this.activity);
        }
    }
}
