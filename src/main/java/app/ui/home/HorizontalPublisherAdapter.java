/*
 * Shows a horizontal strip of publishers, one per MediaContent, each with its channel name and a
 * channel image that Picasso loads from a path built from the Creator field. Tapping a publisher
 * builds a Publisher holding only the channel name and creator, then opens ActivityListContent
 * with it under the extra key key.EXTRA_OBJC.
 */
package app.ui.home;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.activities.ActivityFavourite;
import com.app.limelightmediaapp.activities.ActivityListContent;
import com.app.limelightmediaapp.models.MediaContent;
import com.app.limelightmediaapp.models.Publisher;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HorizontalPublisherAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<MediaContent> items;
    public Context context;


    public HorizontalPublisherAdapter(Context context, List<MediaContent> list) {
        this.context = context;
        this.items = list;

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public HorizontalPublisherAdapter.PublisherViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lsv_item_horizontal_publishers, parent, false);
        return new HorizontalPublisherAdapter.PublisherViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast relies on onCreateViewHolder creating only PublisherViewHolder instances.
        final HorizontalPublisherAdapter.PublisherViewHolder view = ((HorizontalPublisherAdapter.PublisherViewHolder) holder);

        if (view != null) {

            final MediaContent item = items.get(position);

            // A null entry leaves the row as it was last bound, including its old click listener.
            if (item != null) {

                view.channelName.setText(item.ChannelName);

                // The image path is the Creator value with .jpg appended. NO_CACHE skips Picasso's
                // memory cache on load and NO_STORE keeps the result out of it, so every bind
                // requests the image again; the people placeholder shows meanwhile.
                Picasso.with(context)
                        .load(new StringBuilder("https://api.contentapp.example/image/").append(item.Creator).append(".jpg").toString())
                        .placeholder(R.drawable.ic_people)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .into(view.channelImage);

                view.parentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // A Publisher serves as the MediaContent here; only the two fields set
                        // next reach the next screen.
                        MediaContent temp = new Publisher();
                        temp.ChannelName = item.ChannelName;
                        temp.Creator = item.Creator;
                        // The tap requires the row to sit in an ActivityFavourite, since the
                        // view's context is cast to that type.
                        Context activity = (ActivityFavourite) v.getContext();
                        Intent intent = new Intent(activity, ActivityListContent.class);
                        intent.putExtra("key.EXTRA_OBJC", temp);
                        activity.startActivity(intent, null);
                    }
                });

            }
        }
    }

    /**
     * An inner class, so each holder keeps a reference to its adapter.
     */
    public class PublisherViewHolder extends RecyclerView.ViewHolder {
        public TextView channelName;
        public ImageView channelImage;
        public LinearLayout parentLayout;

        public PublisherViewHolder(View v) {
            super(v);
            channelName = (TextView) v.findViewById(R.id.channelName);
            channelImage = (ImageView) v.findViewById(R.id.channelImage);
            parentLayout = v.findViewById(R.id.lyt_parent);
        }
    }


}
