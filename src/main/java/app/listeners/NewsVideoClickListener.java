/*
 * Click handler on the news detail screen that starts the video player and passes the detail's
 * current videoUrl as the "video_url" extra.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.app.limelightmediaapp.activities.ActivityNewsDetail;
import com.app.limelightmediaapp.activities.ActivityVideoPlayer;

public class NewsVideoClickListener implements View.OnClickListener {
    public final ActivityNewsDetail detail;

    public NewsVideoClickListener(ActivityNewsDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(detail.getApplicationContext(), ActivityVideoPlayer.class);
        intent.putExtra("video_url", detail.videoUrl);
        detail.startActivity(intent);
    }
}
