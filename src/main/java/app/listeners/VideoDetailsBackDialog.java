/*
 * Dialog that, on the back key, first leaves fullscreen when the video details activity is in it,
 * then always runs Dialog's default back handling.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Context;

import com.app.limelightmediaapp.activities.ActivityVideoDetails;

public class VideoDetailsBackDialog extends Dialog {

    public final ActivityVideoDetails activity;

    public VideoDetailsBackDialog(ActivityVideoDetails activity, Context context, int themeResId) {
        super(context, themeResId);
        this.activity = activity;
    }

    @Override
    public void onBackPressed() {
        if (activity.isFullscreen) {
            activity.exitFullscreen();
        }
        super.onBackPressed();
    }
}
