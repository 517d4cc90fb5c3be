/*
 * Returns true for every long click, which consumes it so the view's default long-press handling
 * never runs.
 */
package app.listeners;

import android.view.View;

import com.app.limelightmediaapp.activities.ActivityNewsDetail;

public class NewsDetailLongClickListener implements View.OnLongClickListener  {
    public NewsDetailLongClickListener(ActivityNewsDetail newsActivity) {

    }
    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
