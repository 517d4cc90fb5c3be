/*
 * From the news detail screen, posts the stored favourites list as JSON through
 * postSaveSubscription for a logged-in user whose stored info parses. The request uses the app's
 * API key and that user's email. An empty list sends nothing, and the reply goes to
 * NewsDetailCallback.
 */
package app.listeners;

import com.app.limelightmediaapp.activities.ActivityNewsDetail;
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
public class NewsSyncRunnable implements Runnable {
  public final ActivityNewsDetail detail;

  public NewsSyncRunnable(ActivityNewsDetail activity) {
    this.detail = activity;
  }

  @Override public void run() {
    if (detail.app.isLoggedIn()) {
      Gson converter = new Gson();
      UserInfo userInfo = converter.fromJson(detail.app.getUserInfo(), UserInfo.class);

      if (userInfo != null) {
        ApiService apiService = AppUtils.getApiService();
        ArrayList<MediaContent> favourites = detail.favoritesStore.getFavorites();

        if (favourites.size() > 0) {
          String topicsParam = converter.toJson(favourites);

          if (detail.shareCall != null && detail.shareCall.isExecuted()) {
            detail.shareCall.cancel();
            detail.shareCall = null;
          }

          // shareCall is replaced even when the old call never ran, because only executed calls
          // are cancelled above.
          detail.shareCall = apiService.postSaveSubscription(detail.app.getApiKey(), userInfo.Email, topicsParam);
          detail.shareCall.enqueue(new NewsDetailCallback(detail));
        }
      }
    }
  }
}
