/*
 * Dialog button handler on the video details screen that removes the shown content's creator from
 * favourites. If the first item in the given list has the same creator, it drops that creator from
 * the favourites store and confirms with a snackbar. It then resets the subscribe button to its
 * unsubscribed text, colour and background and switches to the outline favourite icon. Finally it
 * posts a favourites save task to run after 100 ms.
 */
package app.listeners;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.activities.ActivityVideoDetails;
import com.app.limelightmediaapp.models.MediaContent;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

public final class FavoriteRemoveClickListener implements DialogInterface.OnClickListener {
    public final ActivityVideoDetails activity;
    public final List items;

    public FavoriteRemoveClickListener(ActivityVideoDetails activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        final ActivityVideoDetails controller = activity;
        final List items = this.items;

        // Only the first list item is compared, so the list must hold at least one MediaContent; a
        // compareTo result of 0 means the creator strings are equal, and any other result leaves
        // everything unchanged.
        if (((MediaContent)items.get(0)).Creator.compareTo(controller.content.Creator) == 0) {
            controller.favoritesStore.removeFavorite(controller.content.Creator);
            Snackbar.make(controller.rootView, R.string.favorite_removed, BaseTransientBottomBar.LENGTH_SHORT).show();
            controller.subscribeText.setText(controller.getResources().getString(R.string.txt_subscribe));
            controller.subscribeText.setTextColor(androidx.core.content.ContextCompat.getColor(controller, R.color.colorWhite));
            controller.subscribeText.setBackground(controller.getDrawable(R.drawable.btn_accent_round));
            Drawable tmpDrawable = controller.getDrawable(R.drawable.ic_favorite_outline_white);
            if (tmpDrawable != null) controller.favouriteButton.setImageDrawable(tmpDrawable);
            // Delay refreshing
            new Handler().postDelayed(
                new VideoFavouritesSaveTask(controller),
                100L
            );
        }
    }
}
