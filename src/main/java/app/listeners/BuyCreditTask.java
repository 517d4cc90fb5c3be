/*
 * Runnable that opens the buy-credit screen from the video details screen, after setting that
 * screen's needsRefresh flag so the flag is already set when the user returns.
 */
package app.listeners;

import android.content.Intent;

import com.app.limelightmediaapp.activities.ActivityBuyCredit;
import com.app.limelightmediaapp.activities.ActivityVideoDetails;

public final class BuyCreditTask implements Runnable {
    public final ActivityVideoDetails activity;

    public BuyCreditTask(final ActivityVideoDetails activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        final ActivityVideoDetails controller = activity;
        controller.needsRefresh = true;
        controller.startActivity(new Intent(controller, ActivityBuyCredit.class));
    }
}
