/*
 * Takes the advertisement reply for the news detail screen and shows the ad 2000 ms later. On
 * status 200 the reply is parsed into newsActivity.advertisement. A runnable is then stored in
 * newsActivity.hideRunnable and posted through a new Handler kept in newsActivity.handler. When it
 * runs, it makes the ad layout visible and loads the ad's InvocationCode into the banner WebView.
 * Other status codes and failures do nothing.
 */
package app.listeners;

import android.os.Handler;
import android.view.View;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.activities.ActivityNewsDetail;
import com.app.limelightmediaapp.models.AdvertisementInfo;
import com.app.limelightmediaapp.models.MediaContent;
import com.google.gson.Gson;

import java.util.List;

import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsDetailAdCallback implements Callback<JsonObject> {
    public final ActivityNewsDetail newsActivity;

    public NewsDetailAdCallback(ActivityNewsDetail newsActivity) {
        this.newsActivity = newsActivity;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        int statusCode = response.code();
        if (statusCode == 200) {
            newsActivity.advertisement = (new Gson()).fromJson(response.body(), AdvertisementInfo.class);
            newsActivity.hideRunnable = new Runnable() {
                @Override
                public void run() {
                    List<MediaContent> newsContents = ActivityNewsDetail.newsContents;
                    // Views are looked up only when the runnable runs, and each step is skipped if
                    // its layout or WebView is not found.
                    newsActivity.overlayView = newsActivity.findViewById(R.id.lyt_advertisement);
                    if (newsActivity.overlayView != null) {
                        newsActivity.overlayView.setVisibility(View.VISIBLE);
                        newsActivity.bannerWebView = newsActivity.findViewById(R.id.banner_Add);
                        if (newsActivity.bannerWebView != null) {
                            newsActivity.bannerWebView.getSettings().setJavaScriptEnabled(true);
                            // The style rule sets the body margin to zero so the ad fills the
                            // WebView to its edges; JavaScript is enabled just above so scripts in
                            // the ad markup can run.
                            String html_data = "<style>body{margin:0px;}</style>" + newsActivity.advertisement.InvocationCode;
                            newsActivity.bannerWebView.setWebViewClient(new AdBannerWebViewClient(newsActivity));
                            newsActivity.bannerWebView.loadDataWithBaseURL(null, html_data, "text/html; charset=UTF-8", "utf-8", null);
                        }
                    }
                }
            };

            newsActivity.handler = new Handler();
            newsActivity.handler.postDelayed(newsActivity.hideRunnable, 2000);
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable throwable) {
    }
}
