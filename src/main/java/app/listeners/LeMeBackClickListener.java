/*
 * Back-button handler for the LeMe screen. When keepAlive is set, it opens MainActivity and
 * finishes itself, so back leads to the main screen. Otherwise it performs a normal back press.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.app.limelightmediaapp.activities.LeMeActivity;
import com.app.limelightmediaapp.activities.MainActivity;

public final class LeMeBackClickListener implements View.OnClickListener {
    public final LeMeActivity activity;

    public LeMeBackClickListener(final LeMeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        final LeMeActivity controller = activity;
        if (controller.keepAlive) {
            controller.startActivity(new Intent(controller, MainActivity.class));
            controller.finish();
        }
        else controller.onBackPressed();
    }
}
