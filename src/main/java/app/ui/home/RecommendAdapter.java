/*
 * Shows recommended media as a list of content cards, with null entries drawn as a loading row.
 * Each card shows the HTML-rendered title, the channel name, a channel image keyed by Creator and
 * a content image keyed by Image, both loaded by Picasso without its memory cache. Once
 * clickListener is set, tapping a card opens the news, video or VideoDetailsActivity screen chosen
 * by content and media type. removeNullItems takes out the loading rows and resets pendingRemoval.
 */
package app.ui.home;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.activities.ActivityNewsDetail;
import com.app.limelightmediaapp.activities.ActivityVideoDetails;
import com.app.limelightmediaapp.models.MediaContent;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import app.listeners.VideoDetailsActivity;

import java.util.ArrayList;

public class RecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor replaces this empty list with the caller's own list, so later changes by
     * either side are shared.
     */
    public ArrayList<MediaContent> items = new ArrayList();
    public boolean showLoading = false;
    public Context context;
    public ItemClickListener clickListener;
    /**
     * Reset to false by removeNullItems.
     */
    public boolean pendingRemoval;
    /**
     * Set once the related list has no more pages.
     */
    public boolean loadComplete;
    public ContentListener contentListener;

    public interface ContentListener{

    }
    /**
     * Has no methods; clickListener is only checked for null before a tap opens a screen.
     */
    public interface ItemClickListener{}



    /**
     * Row for null entries; binding only starts its indeterminate spinner.
     */
    public static class LoadingViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;
        public LoadingViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }

    /**
     * thumbnail may be absent from the layout, which is why the bind code null-checks it.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView channelImage;
        public ImageView thumbnail;
        public ImageView contentImage;
        public TextView channelName;
        public LinearLayout parentLayout;

        public VideoViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.title);
            channelImage = (ImageView) v.findViewById(R.id.channel_image);
            contentImage = (ImageView) v.findViewById(R.id.image);
            channelName = (TextView) v.findViewById(R.id.channel_name);
            thumbnail = v.findViewById(R.id.thumbnail);
            parentLayout = v.findViewById(R.id.lyt_parent);
        }
    }
    public RecommendAdapter(Context context, ArrayList<MediaContent> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Type 1 is a content card and 0 the loading row; onCreateViewHolder treats any type other
     * than 1 as loading.
     */
    @Override
    public int getItemViewType(int position) {
        MediaContent c = items.get(position);
        if (c != null) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder vh;
        if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lsv_item_video_recommend, parent, false);
            vh = new VideoViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lsv_item_load_more, parent, false);
            vh = new LoadingViewHolder(v);
        }
        return vh;
    }

    /**
     * Returns null for positions at or past the end, such as 5 in a five-item list, as well as for
     * a null entry inside the list.
     */
    public MediaContent getItem(int position) {
        if (position < items.size()) {
            return this.items.get(position);
        } else {
            return null;
        }
    }

    public void removeNullItems() {
        pendingRemoval = false;
        // The size is re-read each pass because removal shrinks the list. After a removal, i steps
        // back, so a null that slides into slot i is checked too.
        for (int i = 0; i < getItemCount(); i++) {
            if( (items.get(i) == null)) {
                items.remove(i);
                notifyItemRemoved(i);
                i--;
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Only non-null entries get a VideoViewHolder, so media is non-null in this branch.
        if (holder instanceof VideoViewHolder) {

            final MediaContent media = items.get(position);
            final VideoViewHolder view = ((VideoViewHolder) holder);
            // The title is parsed as HTML, so markup in it is rendered and entities are decoded.
            view.title.setText(Html.fromHtml(media.Title));
            view.channelName.setText(media.ChannelName);

            // NO_CACHE and NO_STORE keep these images out of Picasso's memory cache, so every bind
            // requests them again; the placeholders show meanwhile.
            Picasso.with(context)
                    .load(new StringBuilder("https://api.contentapp.example/image/").append(media.Creator).append(".jpg").toString())
                    .placeholder(R.drawable.ic_people)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .into(view.channelImage);

            // Unlike the channel image, Image is appended as stored, with no extension added.
            Picasso.with(context)
                    .load(new StringBuilder("https://api.contentapp.example/image/").append(media.Image).toString())
                    .placeholder(R.drawable.ic_thumbnail)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(view.contentImage);

            // Hidden whenever the inflated layout includes it.
            if(view.thumbnail != null){view.thumbnail.setVisibility(View.GONE);}
            view.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no clickListener set, the tap is ignored.
                    if (clickListener != null) {

                        // Same routing as HomeContentCallback: ContentType 1 with MediaType 1
                        // opens news, MediaType 2 opens video details, MediaType 3 opens
                        // VideoDetailsActivity, and any other pair opens nothing.
                        if (media != null && media.ContentType == 1 && media.MediaType == 1) {
                            // The context must be an ActivityNewsDetail for these casts; v is the
                            // tapped parentLayout, so the image passed along is this card's own
                            // image view.
                            ActivityNewsDetail.launch((ActivityNewsDetail) v.getContext(), v.findViewById(R.id.image), media);

                        } else if (media.MediaType == 2) {
                            ActivityVideoDetails.launch((ActivityNewsDetail) v.getContext(), v.findViewById(R.id.image), media);

                        } else if (media.MediaType == 3) {
                            VideoDetailsActivity.startVideoDetails((ActivityNewsDetail) v.getContext(), v.findViewById(R.id.image), media);
                        }
                    }
                }
            });
        } else {
            // Every non-video holder is a LoadingViewHolder, because onCreateViewHolder makes only
            // these two kinds.
            LoadingViewHolder lvh = ((LoadingViewHolder) holder);
            lvh.progressBar.setIndeterminate(true);
        }
    }

}
