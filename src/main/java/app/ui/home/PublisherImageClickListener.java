/*
 * Opens the publisher at the bound position through PublisherAdapter.openPublisher when its image
 * is tapped. The list is read at click time, and a null entry does nothing.
 */
package app.ui.home;

import android.view.View;

import com.app.limelightmediaapp.models.Publisher;

public class PublisherImageClickListener implements View.OnClickListener {
    public final PublisherAdapter adapter;
    public final int position;

    public PublisherImageClickListener(PublisherAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Publisher publisher = adapter.publishers.get(position);
        if(publisher != null) {
            adapter.openPublisher(v, publisher);
        }
    }
}
