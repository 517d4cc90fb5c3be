/*
 * Flips one publisher's removed flag when its row is clicked and swaps the row's check icon to
 * match, reading the publisher from the adapter's list at the position fixed when the listener was
 * made.
 */
package app.ui.home;

import android.view.View;
import android.widget.ImageView;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.models.Publisher;

public class ChannelToggleListener implements View.OnClickListener {

    public final PublisherAdapter adapter;
    public final int position;

    @Override
    public void onClick(View v) {
        Publisher publisher = adapter.publishers.get(position);
        ImageView view = v.findViewById(R.id.channel_selection);
        if(publisher != null)
        {
            // The icon follows the new state: a publisher with removed true is about to become
            // kept, so it gets ic_checked before the flag flips.
            int resId = publisher.removed ? R.drawable.ic_checked : R.drawable.ic_unchecked;
            view.setImageResource(resId);
            publisher.removed = !publisher.removed;
        }
    }

    public ChannelToggleListener(PublisherAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
