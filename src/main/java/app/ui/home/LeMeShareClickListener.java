/*
 * Starts sharing a video when its share view is tapped. If the adapter has a callback, it pauses
 * the activity reached through that callback. Picasso then loads the thumbnail into a
 * LeMeShareImageLoadCallback built with the contest number, language id, video id and description,
 * and that callback handles the loaded image.
 */
package app.ui.home;

import android.view.View;

import app.listeners.LeMeShareImageLoadCallback;

import com.app.limelightmediaapp.activities.LeMeActivity;
import com.app.limelightmediaapp.models.LeMeVideo;

import com.squareup.picasso.Picasso;

public final class LeMeShareClickListener implements View.OnClickListener {

    public final LemeVideoAdapter adapter;
    public final LeMeVideo video;
    public LeMeShareImageLoadCallback target;

    public LeMeShareClickListener(LemeVideoAdapter adapter, LeMeVideo video) {
        this.adapter = adapter;
        this.video = video;
    }

    @Override
    public final void onClick(View view) {

           if (adapter.callback != null) {
                long contestId = video.getContestNumber();
                int languageId = video.getLanguageId();
                String messageId = video.getId();
                String description = video.getDescription();
                String imageUrl = video.getThumbnail();
                final LeMeActivity.LeMeActivityListener listener = (LeMeActivity.LeMeActivityListener) adapter.callback;
                listener.activity.onPause();

                LeMeActivity activity = listener.activity;
                // Picasso holds its target weakly: the field keeps it until the image is in
                target = new LeMeShareImageLoadCallback(activity, imageUrl, contestId, 0, languageId, messageId, description);
                Picasso.with(activity)
                        .load( "https://api.streamhub.example/leme/image/" + imageUrl ).
                        into(target);

            }


    }
}
