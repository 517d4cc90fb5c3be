package app.listeners;

import android.os.Handler;
import android.view.View;

/**
 * Runs a refresh task 100 ms after the click.
 */
public final class DelayedRefreshClickListener implements View.OnClickListener {

    public final VideoDetailsActivity activity;

    public DelayedRefreshClickListener(VideoDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Handler handler = new Handler();
        handler.postDelayed(new StartBuyCreditFromVideoRunnable(activity), 100L);
    }
}
