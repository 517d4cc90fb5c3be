package app.listeners;

import android.view.View;

import com.squareup.picasso.Picasso;

/**
 * Share button of the video details screen: loads the content's image and hands it to a
 * ContentImageTarget, which asks for the short link and opens the share chooser.
 */
public class ContentShareClickListener implements View.OnClickListener {
    public final VideoDetailsActivity activity;
    // Picasso keeps only a weak reference to its target, so the listener holds the pending one.
    public ContentImageTarget target;

    public ContentShareClickListener(VideoDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Each click builds a new target, which replaces the reference to any pending one.
        target = new ContentImageTarget(activity);
        // Same image URL as the one ContentImageTarget sends with the link request.
        Picasso.with(activity)
                .load("https://api.news-app.example/image/" + activity.content.Image)
                .into(target);
    }
}
