/*
 * Restores the user's favourites from the server during splash. A 200 body is parsed into
 * SubscriptionInfo, whose Subscription field is turned into a list of MediaContent and written
 * through FavoritesDatabase.replaceFavorites. Other codes and failures are ignored, so local
 * favourites stay as they are.
 */
package app.listeners;

import com.app.limelightmediaapp.activities.ActivitySplash;
import com.app.limelightmediaapp.models.MediaContent;
import com.app.limelightmediaapp.models.SubscriptionInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;

import app.media.FavoritesDatabase;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashSubscriptionCallback implements Callback<JsonObject> {
    public final ActivitySplash activity;

    public SplashSubscriptionCallback(ActivitySplash activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        if (response.code() == 200) {
            GsonBuilder builder = new GsonBuilder();
            Gson converter = builder.create();

            SubscriptionInfo subscriptionInfo = new Gson().fromJson(response.body(), SubscriptionInfo.class);
            if (subscriptionInfo != null) {
                Type listType = new TypeToken<ArrayList<MediaContent>>() {
                }.getType();
                // Subscription is parsed a second time with a TypeToken, so the list elements come
                // back as MediaContent rather than generic maps. A null result skips the database.
                ArrayList favData = converter.fromJson(subscriptionInfo.Subscription, listType);
                if (favData != null) {
                    FavoritesDatabase database = new FavoritesDatabase(this.activity.getApplicationContext());
                    database.replaceFavorites(favData);
                }
            }
        }

    }

    /**
     * Failures leave the stored favourites untouched.
     */
    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
    }
}
