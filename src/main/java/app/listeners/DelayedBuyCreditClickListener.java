/*
 * Click listener that defers its work: each click schedules a StartBuyCreditFromVideoRunnable for
 * the held activity, which runs later on the looper of the clicking thread.
 */
package app.listeners;

import android.os.Handler;
import android.view.View;

/**
 * Opens the buy credit screen 100 ms after the click.
 */
public final class DelayedBuyCreditClickListener implements View.OnClickListener {

    public final VideoDetailsActivity activity;

    public DelayedBuyCreditClickListener(VideoDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Handler handler = new Handler();
        handler.postDelayed(new StartBuyCreditFromVideoRunnable(activity), 100L);
    }
}
