/*
 * Runnable that asks the ad service for an ad matching the news item shown in ActivityNewsDetail.
 * It uses the item's creator, content type, language and category along with the activity's
 * session token and email. The reply goes to a NewsDetailAdCallback bound to the same activity.
 */
package app.listeners;

import com.app.limelightmediaapp.activities.ActivityNewsDetail;
import app.api.ApiService;
import app.util.AppUtils;
import com.app.limelightmediaapp.models.MediaContent;

import java.util.Objects;

public class NewsAdLoader implements Runnable {
    public final ActivityNewsDetail activity;

    public NewsAdLoader(ActivityNewsDetail activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ActivityNewsDetail activity = this.activity;
        Objects.requireNonNull(activity);
        ApiService apiService = AppUtils.getApiService();
        retrofit2.Call<com.google.gson.JsonObject> call = activity.favoriteCall;
        // An earlier call in the shared favoriteCall slot that has already been executed is
        // cancelled and cleared before the new request takes its place.
        if (call != null && call.isExecuted()) {
            activity.favoriteCall.cancel();
            activity.favoriteCall = null;
        }
        String token = activity.sessionToken;
        String email = activity.userEmail;
        MediaContent mediaContent = activity.content;
        retrofit2.Call<com.google.gson.JsonObject> adCall = apiService.getAdService(token, email, mediaContent.Creator, mediaContent.ContentType, mediaContent.LanguageId, mediaContent.Category);
        activity.favoriteCall = adCall;
        adCall.enqueue(new NewsDetailAdCallback(activity));
    }
}
