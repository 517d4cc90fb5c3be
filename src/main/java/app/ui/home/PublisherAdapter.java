/*
 * Builds one Publisher per favorite from FavoritesDatabase at construction, copying only
 * ChannelName and Creator, so a channel with several favorites appears once per favorite. Each row
 * shows the name, a creator image and a check icon. ChannelToggleListener is attached to the icon,
 * while taps on the name or image open ActivityListContent through openPublisher. Removed flags
 * set on the Publisher objects reach the database only when clearRemoved runs.
 */
package app.ui.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.activities.ActivityListContent;
import com.app.limelightmediaapp.models.MediaContent;
import com.app.limelightmediaapp.models.Publisher;

import app.media.FavoritesDatabase;
import app.util.ViewHelper;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

/**
 * Adapter listing the publishers of the saved favorites; publishers marked as removed
 * are deleted from the favorites by clearRemoved()
 */
public class PublisherAdapter extends RecyclerView.Adapter {
    public androidx.appcompat.app.AppCompatActivity context;
    public ArrayList<Publisher> publishers = new ArrayList<>();
    /**
     * Opened in the constructor and kept for clearRemoved.
     */
    public FavoritesDatabase favoritesStore;

    public class PublisherViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView imageView;
        public ImageView selectionView;

        public PublisherViewHolder(View v) {
            super(v);
            RelativeLayout container = v.findViewById(R.id.publisher_parent_layout);
            nameView = v.findViewById(R.id.channel_nameName);
            imageView = v.findViewById(R.id.channel_image);
            selectionView = v.findViewById(R.id.channel_selection);
        }
    }
    public PublisherAdapter(androidx.appcompat.app.AppCompatActivity context) {
        this.context = context;
        favoritesStore = new FavoritesDatabase(context);

        ArrayList<MediaContent> favorites = favoritesStore.getFavorites();
        // An empty favorites list leaves publishers empty, so the list shows no rows.
        if(favorites.size() > 0) {
            for (int i = 0; i < favorites.size(); i++) {
                Publisher pub = new Publisher();
                MediaContent fav = favorites.get(i);
                pub.ChannelName = fav.ChannelName;
                pub.Creator = fav.Creator;
                publishers.add(pub);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = ViewHelper.inflate(parent, R.layout.lsv_item_publishers, parent, false);
        PublisherAdapter.PublisherViewHolder vh = new PublisherAdapter.PublisherViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PublisherAdapter.PublisherViewHolder pubHolder = (PublisherAdapter.PublisherViewHolder)holder;
        Publisher publisher = publishers.get(position);
        if( publisher != null ) {
            pubHolder.nameView.setText( publisher.ChannelName );

            // The image URL is the base address followed by the creator and ".jpg".
            RequestCreator imgRequest = Picasso.with(context).load(ViewHelper.newBuilder("https://api.content-host.example/image/")
                    .append(publisher.Creator)
                    .append(".jpg")
                    .toString());
            imgRequest.placeholder( R.drawable.ic_people);
            // The image is neither read from nor stored in Picasso's memory cache, so a changed
            // creator image shows on the next bind.
            imgRequest.
                memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
            imgRequest.into(pubHolder.imageView,null);
            // Checked means kept; a publisher marked removed shows the unchecked icon.
            pubHolder.selectionView.setImageResource( !publisher.removed ? R.drawable.ic_checked : R.drawable.ic_unchecked );
        }
        // All three listeners keep the position and look the publisher up in the list when tapped.
        pubHolder.selectionView.setOnClickListener( new ChannelToggleListener(this,position));
        pubHolder.nameView.setOnClickListener( new PublisherTextClickListener(this,position));
        pubHolder.imageView.setOnClickListener( new PublisherImageClickListener(this,position));
    }

    /**
     * Passes the publisher as the "key.EXTRA_OBJC" extra, so Publisher must be a type an Intent
     * extra accepts, and starts the screen from the activity context.
     */
    public void openPublisher(View v, Publisher publisher ) {
        Context context = this.context;
        v.findViewById(R.id.image);
        Intent intent = new Intent(context, ActivityListContent.class);
        intent.putExtra("key.EXTRA_OBJC", publisher);
        context.startActivity(intent, null);
    }

    /**
     * Calls removeFavorite with the Creator of each publisher marked removed. The in-memory list
     * is not changed, so those rows stay until the adapter is rebuilt.
     */
    public void clearRemoved() {
        if( publishers != null ) {
            for( int i =0;i<publishers.size();i++) {
                Publisher publisher = publishers.get(i);
                if( publisher != null && publisher.removed )
                    favoritesStore.removeFavorite(publisher.Creator);
            }
        }
    }

    @Override
    public int getItemCount() {
        return publishers.size();
    }
}
