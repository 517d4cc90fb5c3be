/*
 * Uploads the video details screen's favourites list for the logged-in user. It needs a login,
 * user info that parses and a non-empty favourites list. The list is sent as JSON together with
 * the API key and the user's Email, and VideoFavouritesSaveCallback receives the reply.
 */
package app.listeners;

import com.app.limelightmediaapp.activities.ActivityVideoDetails;
import com.app.limelightmediaapp.models.MediaContent;
import com.app.limelightmediaapp.models.UserInfo;
import com.google.gson.Gson;

import java.util.ArrayList;

import app.api.ApiService;
import app.util.AppUtils;
import com.google.gson.JsonObject;
import retrofit2.Call;

public final class VideoFavouritesSaveTask implements Runnable {
     public final ActivityVideoDetails activity;

     public VideoFavouritesSaveTask(ActivityVideoDetails activity) {
          this.activity = activity;
     }

     @Override
     public final void run() {
          ActivityVideoDetails videoActivity = this.activity;
          if (videoActivity.app.isLoggedIn()) {
               Gson converter = new Gson();
               String profileInfo = videoActivity.app.getUserInfo();
               UserInfo userInfo = converter.fromJson(profileInfo, UserInfo.class);
               if (userInfo != null) {
                    ApiService api = AppUtils.getApiService();
                    ArrayList<MediaContent> subscriptionList = videoActivity.favoritesStore.getFavorites();
                    // An empty list sends no request at all.
                    if (subscriptionList.size() > 0) {
                         String subscriptionString = (new Gson()).toJson(subscriptionList);
                         Call<JsonObject> previousCall = videoActivity.pendingCall;
                         // An executed previous call is cancelled before the new one takes its
                         // place in pendingCall, so only one call is tracked there at a time.
                         if (previousCall != null && previousCall.isExecuted()) {
                              videoActivity.pendingCall.cancel();
                              videoActivity.pendingCall = null;
                         }

                         videoActivity.pendingCall = api.postSaveSubscription(videoActivity.app.getApiKey(), userInfo.Email, subscriptionString);
                         videoActivity.pendingCall.enqueue(new VideoFavouritesSaveCallback(activity));
                    }
               }
          }
     }
}
