/*
 * Choice-dialog listener for the post-video screen: the clicked position indexes the given items
 * array, and that label is written into the activity's privacy text view. The dialog is not
 * dismissed here.
 */
package app.listeners;

import android.content.DialogInterface;

import com.app.limelightmediaapp.activities.ActivityPostVideo;

public final class PostVideoOptionClickListener implements DialogInterface.OnClickListener {
    public final ActivityPostVideo activity;
    public final CharSequence[] items;

    public PostVideoOptionClickListener(ActivityPostVideo activity, CharSequence[] items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ActivityPostVideo activity = this.activity;
        CharSequence selected = items[which];

        activity.privacyText.setText(selected);
    }
}
