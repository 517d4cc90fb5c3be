/*
 * For a logged-in user whose stored user info parses, posts the stored favourites as a JSON array
 * through postSaveSubscription. The request carries the app's API key and that user's email. If
 * the favourites list is empty, nothing is sent.
 */
package app.listeners;

import com.app.limelightmediaapp.activities.ActivityFavourite;
import com.app.limelightmediaapp.models.MediaContent;
import com.app.limelightmediaapp.models.UserInfo;
import com.google.gson.Gson;

import java.util.ArrayList;

import app.api.ApiService;
import app.util.AppUtils;

/**
 * Sends the user's favourites list to the server.
 * A previous request that was already executed is cancelled first.
 */
public class FavouritesSyncRunnable implements Runnable {
  public final ActivityFavourite favourite;

  public FavouritesSyncRunnable(ActivityFavourite favourite) {
    this.favourite = favourite;
  }

  @Override public void run() {
    if (favourite.app.isLoggedIn()) {
      Gson converter = new Gson();
      UserInfo userInfo = converter.fromJson(favourite.app.getUserInfo(), UserInfo.class);

      if (userInfo != null) {
        ApiService apiService = AppUtils.getApiService();
        ArrayList<MediaContent> favourites = favourite.favoritesStore.getFavorites();

        if (favourites.size() > 0) {
          String topicsParam = converter.toJson(favourites);

          // A call that was created but never executed is not cancelled, and the field is
          // overwritten with the new call below in either case.
          if (favourite.pendingChannelCall != null && favourite.pendingChannelCall.isExecuted()) {
            favourite.pendingChannelCall.cancel();
            favourite.pendingChannelCall = null;
          }

          favourite.pendingChannelCall = apiService.postSaveSubscription(favourite.app.getApiKey(), userInfo.Email, topicsParam);
          favourite.pendingChannelCall.enqueue(new EmptyFavouritesCallback(favourite));
        }
      }
    }
  }
}
