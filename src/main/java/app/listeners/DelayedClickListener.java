/*
 * On click, schedules a BuyCreditTask for the video details screen to run a tenth of a second
 * later.
 */
package app.listeners;

import android.os.Handler;
import android.view.View;

import com.app.limelightmediaapp.activities.ActivityVideoDetails;

import java.util.Objects;

public final class DelayedClickListener implements View.OnClickListener {
  public final ActivityVideoDetails owner;

  public DelayedClickListener(ActivityVideoDetails owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view) {
    Objects.requireNonNull(this.owner);

    // A Handler built this way uses the clicking thread's looper, so the task later runs on that
    // thread, and each click queues its own task.
    Handler handler = new Handler();
    BuyCreditTask task = new BuyCreditTask(this.owner);

    handler.postDelayed(task, 100L);
  }
}
