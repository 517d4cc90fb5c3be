package app.listeners;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.models.MediaContent;
import com.google.android.material.snackbar.Snackbar;
import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * Confirm handler that unsubscribes from the current content's creator and resets the subscribe
 * button.
 */
public class RemoveFavoriteDialogListener implements DialogInterface.OnClickListener {

    public final VideoDetailsActivity player;
    public final List mediaList;

    /**
     * Sets member fields.
     *
     * @param player the video player activity
     * @param mediaList the favorite contents
     */
    public RemoveFavoriteDialogListener(final VideoDetailsActivity player, final List mediaList) {
        super();

        this.player = player;
        this.mediaList = mediaList;
    }

    /**
     * Removes a favorite from the database.
     *
     * @param dialog android.content.DialogInterface
     * @param which int
     */
    @Override public void onClick(final DialogInterface dialog, final int which) {
        // Acts only when the first list entry's creator equals the current one; an empty list
        // throws.
        if (((MediaContent) mediaList.get(0)).Creator.compareTo(player.content.Creator) == 0) {
            //Remove from favorites list.
            player.favoritesStore.removeFavorite(player.content.Creator);

            //Notify the user that favorite has been removed from your favorites.
            Snackbar.make(player.rootView,
                    R.string.favorite_removed,
                    Snackbar.LENGTH_SHORT)
                    .show();
            player.subscriptionText.setText(player.getResources().getString(R.string.txt_subscribe));
            // The color is looked up through the compat helper so it also works on older API
            // levels.
            player.subscriptionText.setTextColor(ContextCompat.getColor(player, R.color.colorRed));
            final Drawable icon = player.getDrawable(R.drawable.ic_favorite_outline_white);

            // A null drawable leaves the previous icon in place.
            if (icon != null)
                player.favouriteButton.setImageDrawable(icon);

            // A follow-up task runs 100 ms later, after the UI update.
            new Handler().postDelayed(
                    new FavouritesSaveTask(player),
                    100L
            );
        }
    }
}
