/*
 * Shows LeMeVideo entries as tiles with a thumbnail, a shortened view count and a delete button,
 * using one layout for every row. The constructor stores the caller's list and, when the
 * RecyclerView already has a LinearLayoutManager, adds an EndlessScrollListener built from this
 * adapter and that manager. onBindViewHolder loads the thumbnail, formats the count and wires the
 * thumbnail and delete taps to listeners that carry clickListener, the position and the item.
 * removeNullItems, also called by finishLoading, drops null entries and resets loading.
 */
package app.ui.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.models.LeMeVideo;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class UserVideosAdapter extends RecyclerView.Adapter {
    public final VideoItemListener clickListener;
    public Context context;

    public boolean isEditing = false;
    public VideoAdapterCallback callback;
    public boolean showDeleteButton;
    public boolean loading = false;
    /**
     * Set once the last page of videos has arrived.
     */
    public boolean lastPage;
    /**
     * Asked for the next page when the last video comes into view.
     */
    public LoadMoreListener loadMoreListener;
    public ArrayList<LeMeVideo> videos;

    public UserVideosAdapter(Context context, RecyclerView recyclerView, ArrayList<LeMeVideo> videos, boolean showDeleteButton, VideoItemListener overviewItemListener) {
        this.videos = videos;
        this.context = context;
        this.clickListener = overviewItemListener;
        this.showDeleteButton = showDeleteButton;

        // If no LinearLayoutManager is set before construction, no scroll listener is added.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new EndlessScrollListener(this, linearLayoutManager));
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        VideoViewHolder videoHolder = (VideoViewHolder) holder;

        final LeMeVideo item = videos.get(position);
        // Once bound, this holder is kept out of RecyclerView's recycled pool.
        videoHolder.setIsRecyclable(false);

        try {
            // An empty thumbnail name shows the account icon; a null name throws here and is
            // caught and printed below.
            if (item.getThumbnail().equals("")) {
                videoHolder.thumbnailImage.setImageResource(R.drawable.ic_user_account);
            } else {
                // Remote thumbnails come from the leme image path plus the name, with ic_people as
                // placeholder and no memory caching.
                RequestCreator requestCreator = Picasso.with(context)
                        .load("https://api.videoapp.example/leme/image/" + item.getThumbnail());
                requestCreator.placeholder(R.drawable.ic_people);
                requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
                requestCreator.into(videoHolder.thumbnailImage, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String hitCount = String.valueOf(item.getHitCount());
        try {
            int count = Integer.parseInt(hitCount);
            if (count < 1000) {
                hitCount = "" + count;
            } else {
                // shorten large counts with a metric suffix, e.g. "1.5 k"
                double value = count;
                // The exponent counts how many times 1000 fits into the count. For 2,500,000 the
                // log ratio is about 2.13, so the exponent is 2, the value is 2.5 and the suffix
                // is the second letter, M, giving "2.5 M".
                int exponent = (int) (Math.log(value) / Math.log(1000.0));
                // String.format uses the default locale, so the decimal separator can be a comma.
                hitCount = String.format("%.1f %c", value / Math.pow(1000.0, exponent), "kMGTPE".charAt(exponent - 1));
            }
        } catch (Exception e) {
            // not a number: the raw value is shown
        }
        videoHolder.hitCountText.setText(hitCount);
        // Both tap listeners get the position and item from this bind.
        videoHolder.thumbnailImage.setOnClickListener(new UserVideoClickListener(clickListener, position, item));
        videoHolder.deleteButton.setOnClickListener(new VideoDeleteClickListener(clickListener, position, item));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;


        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflating with no parent drops the layout root's own params, so width and height are set
        // here: full width, with height from the content.
        View viewItem = inflater.inflate(R.layout.item_myvideo_layout, null);
        viewItem.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        vh = new VideoViewHolder(viewItem);


        return vh;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnailImage;
        public TextView hitCountText;

        public ImageButton deleteButton;

        public VideoViewHolder(View v) {
            super(v);
            thumbnailImage = (ImageView) v.findViewById(R.id.thumb_image);
            hitCountText = (TextView) v.findViewById(R.id.view_txt);
            deleteButton = (ImageButton) v.findViewById(R.id.delete_video);
            // Read once when the holder is made; otherwise the button keeps the visibility set in
            // the layout.
            if (showDeleteButton) {
                this.deleteButton.setVisibility(View.VISIBLE);
            }

        }
    }


    public interface VideoAdapterCallback {
    }


    public interface VideoItemListener {

    }

    public interface LoadMoreListener {
    }

    public void removeNullItems() {
        loading = false;
        for (int i = 0; i < getItemCount(); i++) {
            LeMeVideo video = videos.get(i);
            if (video == null) {
                videos.remove(i);
                notifyItemRemoved(i);
                // Stepping back rechecks the element that moved into slot i, and getItemCount is
                // re-read as the list shrinks.
                i--;
            }
        }
    }

    /**
     * Ends paging once the last page is in: the loading rows go (same as removeNullItems).
     */
    public void finishLoading() {
        removeNullItems();
    }
}
