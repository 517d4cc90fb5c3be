package app.listeners;

import android.view.View;

import com.squareup.picasso.Picasso;

/**
 * Click handler that fetches the image for the player's current content and hands it to a
 * ContentImageTarget bound to the same activity.
 */
public class ImageShareClickListener implements View.OnClickListener {

    /**
     * This activity supplies the Picasso context and the content whose Image field names the file.
     * The same activity is handed to the target.
     */
    public final VideoDetailsActivity videoPlayer;

    /**
     * Sets the video player instance.
     *
     * @param player the video player activity
     */
    public ImageShareClickListener(final VideoDetailsActivity player) {
        super();

        this.videoPlayer = player;
    }

    /**
     * Handles click events for image view: loads the image of the current content.
     *
     * @param view android.view.View
     */
    @Override public void onClick(final View view) {
        // The URL is built from content.Image at click time, so it follows whatever content the
        // player holds when tapped.
        Picasso.with(videoPlayer)
                .load("https://api.news-app.example/image/" + videoPlayer.content.Image)
                .into(new ContentImageTarget(videoPlayer));
    }
}
