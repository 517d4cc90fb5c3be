/*
 * Returns true for every long click, consuming it so no default long-press action runs.
 */
package app.listeners;

import android.view.View;

public class VideoDetailsLongClickListener implements View.OnLongClickListener{
public VideoDetailsLongClickListener(VideoDetailsActivity activity){

}
    @Override
    public boolean onLongClick(View v) {
        return true;
    }

}
