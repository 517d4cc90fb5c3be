package com.app.limelightmediaapp;

import static com.app.limelightmediaapp.VideoDetailsTest.listed;
import static com.app.limelightmediaapp.VideoDetailsTest.startApp;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.app.limelightmediaapp.activities.ActivityNewsDetail;
import com.app.limelightmediaapp.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J50: the ads the ad service serves, as the news story and the LeMe feed show them.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void newsStoryShowsTheBannerFromTheAdService() throws Exception {
        MainActivity main = startApp();
        ActivityNewsDetail.launch(main, main.findViewById(R.id.navigation), listed(1, 1000000001L, "1001"));
        ActivityNewsDetail news = AppHost.follow(main, ActivityNewsDetail.class);

        AppHost.waitFor(() -> news.findViewById(R.id.lyt_advertisement).getVisibility() == View.VISIBLE);
        String banner = shadowOf(news.bannerWebView).getLastLoadDataWithBaseURL().data;
        assertTrue(banner, banner.contains("Read News Daily every morning"));
    }
}
