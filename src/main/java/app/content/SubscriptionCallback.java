package app.content;

import com.app.limelightmediaapp.models.MediaContent;
import com.app.limelightmediaapp.models.SubscriptionInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import app.media.FavoritesDatabase;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Stores the signed-in user's subscription list from the server as the local favorites.
 */
public class SubscriptionCallback implements Callback<JsonObject> {
    public final ProfileFragment fragment;

    public SubscriptionCallback(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        if (response.code() == 200) {
            Gson converter = new Gson();
            SubscriptionInfo subscriptionInfo = converter.fromJson(response.body(), SubscriptionInfo.class);
            if (subscriptionInfo != null) {
                // The list arrives as a JSON string inside the reply, so it is parsed a second time.
                Type type = new TypeToken<ArrayList<MediaContent>>() {
                }.getType();
                ArrayList<MediaContent> subscriptions = converter.fromJson(subscriptionInfo.Subscription, type);
                if (subscriptions != null) {
                    new FavoritesDatabase(fragment.getContext().getApplicationContext()).replaceFavorites(subscriptions);
                }
            }
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
    }
}
