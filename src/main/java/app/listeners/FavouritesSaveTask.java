/*
 * Runnable that uploads the favourites list for a logged-in user. It parses the stored user info,
 * serialises the favourites store to JSON and posts it with the user's email through the API
 * service. The new call replaces the activity's pendingCall, and its reply goes to an
 * EmptyCallback.
 */
package app.listeners;

import app.api.ApiService;
import app.util.AppUtils;

import com.app.limelightmediaapp.models.MediaContent;
import com.app.limelightmediaapp.models.UserInfo;

import java.util.ArrayList;

public class FavouritesSaveTask implements Runnable {
    public final VideoDetailsActivity controller;

    public FavouritesSaveTask(VideoDetailsActivity controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        VideoDetailsActivity activity = controller;
        if (activity.app.isLoggedIn()) {
            UserInfo user = new com.google.gson.Gson().fromJson(activity.app.getUserInfo(), UserInfo.class);
            if (user != null) {
                ApiService apiService = AppUtils.getApiService();
                ArrayList<MediaContent> favorites = activity.favoritesStore.getFavorites();
                // Nothing is posted when the favourites store is empty.
                if (favorites.size() > 0) {
                    String favoriteList = new com.google.gson.Gson().toJson(favorites);
                    // Only a call that has already been executed is cancelled before the field is
                    // overwritten.
                    if (activity.pendingCall != null && activity.pendingCall.isExecuted()) {
                        activity.pendingCall.cancel();
                        activity.pendingCall = null;
                    }
                    activity.pendingCall = apiService.postSaveSubscription(activity.app.getApiKey(), user.Email, favoriteList);
                    activity.pendingCall.enqueue(new EmptyCallback(activity));
                }
            }
        }
    }
}
