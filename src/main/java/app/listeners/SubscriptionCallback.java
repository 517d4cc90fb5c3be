/*
 * Retrofit callback that reads subscription data from a 200 response and stores it as local
 * favorites. The body is parsed into SubscriptionInfo, then its Subscription field is parsed a
 * second time as a list of MediaContent, and that list is passed to replaceFavorites on a new
 * FavoritesDatabase. Any other status, a null result at either step, or a failed call leaves the
 * stored favorites untouched and shows nothing.
 */
package app.listeners;

import android.app.Activity;
import com.app.limelightmediaapp.activities.ActivitySetup;
import com.app.limelightmediaapp.models.MediaContent;
import com.app.limelightmediaapp.models.SubscriptionInfo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import app.media.FavoritesDatabase;

import java.lang.reflect.Type;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubscriptionCallback implements Callback<JsonObject> {

    public final Activity activity;

    public SubscriptionCallback(Activity activity) {

        this.activity = activity;
    }


    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        if (response.code() == 200) {

            Gson gson = new GsonBuilder().create();

            Gson converter = new Gson();
            SubscriptionInfo subscriptionInfo = converter.fromJson(response.body(), SubscriptionInfo.class);

            if (subscriptionInfo != null) {
                // The anonymous TypeToken subclass keeps the generic type, so Gson builds
                // MediaContent items rather than plain maps.
                Type type = new TypeToken<ArrayList<MediaContent>>() {
                }.getType();
                ArrayList<MediaContent> subscriptions = gson.fromJson(subscriptionInfo.Subscription, type);
                if (subscriptions != null) {
                    FavoritesDatabase db = new FavoritesDatabase(activity.getApplicationContext());
                    
                    db.replaceFavorites(subscriptions);
                }
            }
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
    }
}
