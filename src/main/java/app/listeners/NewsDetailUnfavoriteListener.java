/*
 * Confirms removing the shown creator from favourites on the news detail screen. When the first
 * item of the given list has the same Creator as the shown content, the creator is removed from
 * favorites and a snackbar confirms it. The subscribe button and the first menu icon go back to
 * their unsubscribed look, and a NewsSyncRunnable is posted 100 ms later.
 */
package app.listeners;

import android.content.DialogInterface;
import android.os.Handler;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.activities.ActivityNewsDetail;
import com.app.limelightmediaapp.models.MediaContent;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

public final class NewsDetailUnfavoriteListener implements DialogInterface.OnClickListener {
    public final ActivityNewsDetail activity;
    /**
     * Raw list whose first element must be a MediaContent; an empty list makes onClick throw
     * IndexOutOfBoundsException.
     */
    public final List contents;

    public NewsDetailUnfavoriteListener(ActivityNewsDetail activity, List contents) {
        this.activity = activity;
        this.contents = contents;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // only remove when the selected content belongs to the creator shown on this screen
        if (((MediaContent) this.contents.get(0)).Creator.compareTo(this.activity.content.Creator) == 0) {
            this.activity.favorites.removeFavorite(this.activity.content.Creator);
            Snackbar.make(this.activity.rootLayout, R.string.favorite_removed, Snackbar.LENGTH_SHORT).show();
            this.activity.subscribeButton.setText(this.activity.getResources().getString(R.string.txt_subscribe));
            this.activity.subscribeButton.setTextColor(androidx.core.content.ContextCompat.getColor(this.activity, R.color.colorWhite));
            this.activity.subscribeButton.setBackground(this.activity.getApplicationContext().getDrawable(R.drawable.btn_accent_round));
            this.activity.menu.getItem(0).setIcon(this.activity.getApplicationContext().getDrawable(R.drawable.ic_favorite_outline_white));
            // The new Handler binds to the calling thread's looper, so the sync task runs on that
            // same thread after the UI updates above.
            Handler handler = new Handler();
            NewsSyncRunnable task = new NewsSyncRunnable(this.activity);
            handler.postDelayed(task, 100L);
        }
    }
}
