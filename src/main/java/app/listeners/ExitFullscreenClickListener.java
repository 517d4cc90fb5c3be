/*
 * Click handler that hands off to VideoDetailsActivity.exitFullscreen for its activity and keeps
 * no state of its own.
 */
package app.listeners;

import android.view.View;

public class ExitFullscreenClickListener implements View.OnClickListener {
    public final VideoDetailsActivity activity;

    public ExitFullscreenClickListener(VideoDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        VideoDetailsActivity.exitFullscreen(this.activity);
    }
}
