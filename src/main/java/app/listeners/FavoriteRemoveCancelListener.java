package app.listeners;

import android.content.DialogInterface;

/**
 * Dialog button listener that cancels the dialog, which also triggers its cancel listener.
 */
public class FavoriteRemoveCancelListener implements DialogInterface.OnClickListener {

    /**
     * Constructor, default.
     *
     * @param videoDetails the video player activity
     */
    public FavoriteRemoveCancelListener(final VideoDetailsActivity videoDetails) { super(); }

    /**
     * Cancels the dialog.
     *
     * @param dialog android.content.DialogInterface
     * @param which int
     */
    @Override public void onClick(final DialogInterface dialog, final int which) {
        // Cancelling rather than dismissing is what lets the dialog's cancel listener react.
        dialog.cancel();
    }

}
