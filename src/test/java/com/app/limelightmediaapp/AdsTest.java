/*
 * Checks that ad content from the backend reaches two web views: the banner in a news story and an
 * ad page inside the LeMe video feed. Both tests start the app with AppHost.startApp, open the
 * screen and wait for the ad view. They then read the HTML that view last loaded through
 * loadDataWithBaseURL, via its Robolectric shadow.
 */
package com.app.limelightmediaapp;

import static com.app.limelightmediaapp.VideoDetailsTest.listed;
import static com.app.limelightmediaapp.AppHost.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.app.limelightmediaapp.activities.ActivityNewsDetail;
import com.app.limelightmediaapp.activities.LeMeActivity;
import com.app.limelightmediaapp.activities.MainActivity;
import com.app.limelightmediaapp.activities.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ui.home.LemeVideoAdapter;

/**
 * J50: the ads the ad service serves, as a news story and the LeMe feed show them.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void newsStoryShowsTheBannerFromTheAdService() throws Exception {
        MainActivity main = startApp();
        // The story is launched from the main screen, and follow builds the detail screen from the
        // resulting intent.
        ActivityNewsDetail.launch(main, main.findViewById(R.id.navigation), listed(1, 1000000001L, "1001"));
        ActivityNewsDetail news = AppHost.follow(main, ActivityNewsDetail.class);

        // The advertisement block becomes visible only after the ad answer arrives.
        AppHost.waitFor(() -> news.findViewById(R.id.lyt_advertisement).getVisibility() == View.VISIBLE);
        String banner = shadowOf(news.bannerWebView).getLastLoadDataWithBaseURL().data;
        assertTrue(banner, banner.contains("Read News Daily every morning"));
    }

    @Test
    public void leMeFeedShowsTheAdPageBetweenVideos() throws Exception {
        LeMeActivity feed = openFeed();

        // The fourth item carries language id -1. It is bound by an AdViewHolder, not a video
        // holder.
        assertEquals(-1, feed.adapter.videos.get(3).getLanguageId());
        feed.recyclerView.scrollToPosition(3);
        // The holder exists only once the list has laid out that position.
        AppHost.waitFor(() -> feed.recyclerView.findViewHolderForAdapterPosition(3) != null);
        LemeVideoAdapter.AdViewHolder ad = (LemeVideoAdapter.AdViewHolder) feed.recyclerView.findViewHolderForAdapterPosition(3);
        String page = shadowOf(ad.adView).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("Join the LeMe dance contest"));
    }

    /** The contest feed as its starters (upload, notification) open it, once the start has stored the ad. */
    static LeMeActivity openFeed() {
        MainActivity main = startApp();
        // The feed reads the ad from MyApplication, so it is opened only after app start has
        // stored it.
        AppHost.waitFor(() -> !MyApplication.getInstance().getLeMeAdInfo().isEmpty());
        LeMeActivity feed = Robolectric.buildActivity(LeMeActivity.class, new Intent(main, LeMeActivity.class)).setup().get();
        // More than four items means position 3 sits between videos.
        AppHost.waitFor(() -> feed.adapter.getItemCount() > 4);
        return feed;
    }
}
