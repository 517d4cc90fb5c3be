/*
 * Refreshes the stored category list during splash. A 200 body is parsed into a
 * CategoryCollection. When it holds categories, each one becomes a SelectCategory keyed by Id,
 * keeping the selected flag from the previously stored JSON map for ids found there, and the new
 * map is saved through the app's setCategory. Error codes and uncancelled failures show the splash
 * network error.
 */
package app.listeners;

import android.widget.Toast;

import com.app.limelightmediaapp.activities.ActivitySplash;
import com.app.limelightmediaapp.models.APIError;
import com.app.limelightmediaapp.models.Category;
import com.app.limelightmediaapp.models.CategoryCollection;
import com.app.limelightmediaapp.models.SelectCategory;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashCategoryCallback implements Callback<JsonObject> {
    public final ActivitySplash activity;

    public SplashCategoryCallback(ActivitySplash activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        if (response.code() == HttpURLConnection.HTTP_OK) {
            Gson converter = new Gson();
            CategoryCollection collection = converter.fromJson(response.body(), CategoryCollection.class);
            // A null or empty collection keeps the stored categories unchanged.
            if (collection != null && collection.Count > 0) {
                // merge with selections
                String oldCategory = activity.app.getCategory();
                Map<Long, SelectCategory> selcats = null;
                // An empty stored string means no selections are carried over. length() is called
                // directly, so getCategory must not return null here.
                if (oldCategory.length() > 0) {
                    Gson gson = new GsonBuilder().create();
                    Type type = new TypeToken<Map<Long, SelectCategory>>() {
                    }.getType();
                    selcats = gson.fromJson(oldCategory, type);
                }
                Map<Long, SelectCategory> newcats = new HashMap<>();
                for (int i = 0; i < collection.Categories.size(); i++) {
                    Category category = collection.Categories.get(i);
                    // Example: stored {5: selected} and server ids 5 and 7 give 5 kept as selected
                    // and 7 built with SelectCategory's default selection. The map is rebuilt from
                    // scratch, so ids the server no longer returns are dropped.
                    if (selcats != null && selcats.get(category.Id) != null) {
                        newcats.put(category.Id, new SelectCategory(category.Id, category.ContentType, category.Description, category.Image, selcats.get(category.Id).selected));
                    } else {
                        newcats.put(category.Id, new SelectCategory(category.Id, category.ContentType, category.Description, category.Image));
                    }
                }
                Gson con = new Gson();
                String cat = con.toJson(newcats);
                activity.app.setCategory(cat);
            }
        } else {
            // Any non-200 code shows the network error. 401 and 500 bodies are also read as
            // APIError and shown in a toast, and an IOException while reading is only logged.
            ActivitySplash.showNetworkError(activity);
            if (response.errorBody() != null) {
                int code = response.code();
                if (code == HttpURLConnection.HTTP_UNAUTHORIZED || code == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                    try {
                        Gson con = new Gson();
                        APIError error = con.fromJson(response.errorBody().string(), APIError.class);
                        if (error != null) {
                            Toast.makeText(activity.getApplicationContext(), error.Message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        // Cancelled calls show nothing; other failures show the network error.
        if (!call.isCanceled()) {
            ActivitySplash.showNetworkError(this.activity);
        }
    }
}
