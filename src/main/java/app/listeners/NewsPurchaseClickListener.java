/*
 * On click, posts a StartBuyCreditTask for the news detail activity to a new Handler with a 100 ms
 * delay, so it runs on the clicking thread just after the click returns.
 */
package app.listeners;

import android.os.Handler;
import android.view.View;

import com.app.limelightmediaapp.activities.ActivityNewsDetail;

public final class NewsPurchaseClickListener implements View.OnClickListener {
    public final ActivityNewsDetail activity;

    public NewsPurchaseClickListener(ActivityNewsDetail activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Handler handler = new Handler();
        StartBuyCreditTask task = new StartBuyCreditTask(this.activity);
        handler.postDelayed(task, 100L);
    }
}
