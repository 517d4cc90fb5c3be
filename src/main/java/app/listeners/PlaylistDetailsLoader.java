/*
 * Requests one page of up to 10 playlist recommendations and passes the reply to PlaylistCallback.
 * A first load refreshes playlistActivity.userIdentifier and starts with an empty cursor. A
 * load-more uses the RecTime of the last real item in recommendationAdapter as the cursor. Any
 * earlier recommendation call that has been executed is cancelled first, and the new call is
 * stored in recommendationCall.
 */
package app.listeners;

import com.app.limelightmediaapp.activities.ActivityPlaylistDetails;
import com.app.limelightmediaapp.models.MediaContent;
import com.app.limelightmediaapp.models.UserInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Objects;

import app.api.ApiService;
import app.ui.home.PlaylistContentAdapter;
import app.util.AppUtils;
import com.google.gson.JsonObject;
import retrofit2.Call;

public final class PlaylistDetailsLoader implements Runnable {
     public final ActivityPlaylistDetails playlistActivity;
     public final boolean loadMore;

     public PlaylistDetailsLoader(ActivityPlaylistDetails playlistActivity, boolean loadMore) {
          this.playlistActivity = playlistActivity;
          this.loadMore = loadMore;
     }

     @Override
     public final void run() {
          ActivityPlaylistDetails playlistActivity = this.playlistActivity;
          boolean loadMore = this.loadMore;
          Objects.requireNonNull(playlistActivity);

          int contentType;
          final ApiService api = AppUtils.getApiService();
          String userIdentifier, languages = AppUtils.getLanguageId(playlistActivity.app.getLanguages());
          final String lastRec;
          // Example: items [A, B, null] skip the null row and send B.RecTime; a null or empty list
          // sends "".
          if (loadMore) {
               PlaylistContentAdapter recommendations = playlistActivity.recommendationAdapter;
               ArrayList<MediaContent> recList = recommendations.items;
               if (recList != null && recList.size() > 0) {
                    // the list may end with a null loading placeholder
                    Object lastItem = recommendations.items.get(recommendations.items.size() - 1);
                    ArrayList<MediaContent> itemList = recommendations.items;
                    int lastIndex;
                    if (lastItem == null) {
                         lastIndex = itemList.size() - 2;
                    } else {
                         lastIndex = itemList.size() - 1;
                    }
                    lastRec = itemList.get(lastIndex).RecTime;
               } else {
                    lastRec = "";
               }
          } else {
               // When logged in, the identifier is the stored user's Email, and the previous
               // identifier is kept if the saved user info parses to null. When logged out, the
               // device id is used.
               if (playlistActivity.app.isLoggedIn()) {
                    Gson converter = new Gson();
                    String profileInfo = playlistActivity.app.getUserInfo();
                    UserInfo userInfo = converter.fromJson(profileInfo, UserInfo.class);
                    if (userInfo != null) {
                         playlistActivity.userIdentifier = userInfo.Email;
                    }
               } else {
                    playlistActivity.userIdentifier = playlistActivity.deviceId;
               }

               lastRec = "";
          }

          final Call<JsonObject> call = playlistActivity.recommendationCall;
          // A call that was built but never executed is not cancelled here; it is only replaced in
          // recommendationCall.
          if (call != null && call.isExecuted()) {
               playlistActivity.recommendationCall.cancel();
               playlistActivity.recommendationCall = null;
          }

          contentType = playlistActivity.mediaContent.ContentType;
          userIdentifier = playlistActivity.userIdentifier;
          // Arguments in order: device id, the playlist's content type, the language id from
          // AppUtils.getLanguageId, the user identifier, the cursor and page size 10.
          Call<JsonObject> newCall = api.getPlaylistRecommendation(playlistActivity.deviceId, contentType, languages, userIdentifier, lastRec, 10);
          playlistActivity.recommendationCall = newCall;
          newCall.enqueue(new PlaylistCallback(playlistActivity, loadMore));
     }
}
