/*
 * Shows a paged list of media in a RecyclerView: non-null entries render as content rows and null
 * entries as a spinning load-more row. When the list uses a LinearLayoutManager, the constructor
 * attaches a MediaScrollListener. That listener reads loading, exhausted and loadMoreListener here
 * to decide when to ask the owning screen for another page. removeLoadingItems() drops the null
 * rows and clears loading, so the next page can be asked for.
 */
package app.ui.home;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.activities.ActivityListContent;
import com.app.limelightmediaapp.activities.ActivityNewsDetail;
import com.app.limelightmediaapp.activities.ActivityVideoDetails;
import com.app.limelightmediaapp.models.MediaContent;

import app.listeners.VideoDetailsActivity;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.util.ViewHelper;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Date;

import org.ocpsoft.prettytime.PrettyTime;

public class MediaListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * The constructor stores the caller's list reference, so the caller and this adapter edit and
     * see the same list; null entries mark load-more rows.
     */
    public ArrayList<MediaContent> items = new ArrayList<>();
    /**
     * While true, the scroll listener sends no more page requests.
     */
    public boolean exhausted = false;
    /**
     * True while a page request is outstanding; the scroll listener sets it and
     * removeLoadingItems() clears it.
     */
    public boolean loading;
    /**
     * The scroll listener only checks this for null and casts it to
     * ActivityListContent.LoadMoreCallback; the interface itself declares no methods.
     */
    public OnLoadMoreListener loadMoreListener;
    public OnItemClickListener itemClickListener;

    public MediaListAdapter(Context context, RecyclerView recyclerView, ArrayList<MediaContent> MediaContents) {
        this.context = context;
        this.items = MediaContents;
        // Other layout managers get no scroll listener, so further pages never load on scroll.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new MediaScrollListener(this,linearLayoutManager));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Type 1 means a non-null entry (see getItemViewType); every other type gets the load-more
        // layout.
        if (viewType == 1) {
            View v = ViewHelper.inflate(parent, R.layout.lsv_item_video, parent, false);
            viewHolder = new ContentViewHolder(v);
        } else {
            View v = ViewHelper.inflate(parent, R.layout.lsv_item_load_more, parent, false);
            viewHolder = new LoadingViewHolder(v);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ContentViewHolder) {
            // Only non-null entries reach this branch, because null ones are given a
            // LoadingViewHolder.
            final MediaContent media = items.get(position);
            ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
            contentViewHolder.titleView.setText(Html.fromHtml(media.Title));
            contentViewHolder.dateView.setVisibility(View.VISIBLE);
            contentViewHolder.dateIcon.setVisibility(View.VISIBLE);
            AppUtils.setupPricing(context, contentViewHolder.pricingIcon,media.ContentTerm);
            PrettyTime p = new PrettyTime();
            // The parsed value is used as epoch milliseconds, and PrettyTime words it relative to
            // now, for example "3 days ago".
            long timestamp = AppUtils.parseTimestamp(media.Timestamp);
            String date = p.format(new Date(timestamp));
            contentViewHolder.dateView.setText(date);
            contentViewHolder.channelNameView.setText(media.ChannelName);
            RequestCreator picasso =
                    Picasso.with(context).load(ViewHelper.newBuilder("https://api.streamhub.example/image/").append(media.Creator).append(".jpg").toString());
            picasso.placeholder(R.drawable.ic_people);
            MemoryPolicy[] memoryPolicies = new MemoryPolicy[]{MemoryPolicy.NO_STORE};
            // NO_CACHE together with NO_STORE makes Picasso neither read nor write its memory
            // cache, so every bind fetches these images again.
            picasso.memoryPolicy(MemoryPolicy.NO_CACHE, memoryPolicies);
            picasso.into(contentViewHolder.channelImage, null);
            Picasso picassoInstance = Picasso.with(context);
            picasso = ViewHelper.loadImage(ViewHelper.newBuilder("https://api.streamhub.example/image/"), media.Image, picassoInstance, R.drawable.ic_thumbnail);
            memoryPolicies = new MemoryPolicy[]{MemoryPolicy.NO_STORE};
            picasso.memoryPolicy(MemoryPolicy.NO_CACHE, memoryPolicies);
            picasso.into(contentViewHolder.contentImage, null);
            // MediaType 1 hides the thumbnail view; every other media type shows it.
            if (media.MediaType == 1) {
                contentViewHolder.thumbnailImage.setVisibility(View.GONE);
            } else {
                contentViewHolder.thumbnailImage.setVisibility(View.VISIBLE);
            }
            // A fresh listener is created on each bind, so it captures this row's media.
            contentViewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Nothing happens until an item click listener is set, and that listener must
                    // be an ActivityListContent.ItemClickCallback or the cast throws. The screen
                    // to open is chosen here from the media fields.
                    if (itemClickListener != null) {
                        MediaContent content = media;
                        OnItemClickListener callback = (ActivityListContent.ItemClickCallback) itemClickListener;
                        // Opens the detail screen that matches the content and media type
                        if (content != null && content.ContentType == 1 && content.MediaType == 1) {
                            // The view's context must be an ActivityListContent. Content with
                            // ContentType 1 and MediaType 1 opens the news detail, passing the
                            // row's image view.
                            ActivityNewsDetail.launch((ActivityListContent) view.getContext(),
                                    view.findViewById(R.id.image), content);
                        } else {
                            // MediaType 2 opens ActivityVideoDetails and 3 opens
                            // VideoDetailsActivity; any other value does nothing. For example,
                            // ContentType 2 with MediaType 1 falls through here and opens no
                            // screen.
                            int mediaType = content.MediaType;
                            if (mediaType == 2) {
                                ActivityVideoDetails.launch((ActivityListContent) view.getContext(),
                                        view.findViewById(R.id.image), content);
                            } else if (mediaType == 3) {
                                VideoDetailsActivity.launch((ActivityListContent) view.getContext(),
                                        view.findViewById(R.id.image), content);
                            }
                        }
                    }
                }
            });
        } else {
            ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries are the load-more placeholders and get type 0.
        return items.get(position) != null ? 1 : 0;
    }

    /**
     * Clears loading, then removes every null entry and notifies RecyclerView of each removal. The
     * i-- rechecks the index the next item has shifted into, and getItemCount() is reread on each
     * pass. For example, [a, null, null] removes index 1 twice and ends as [a].
     */
    public void removeLoadingItems() {
        loading = false;
        for (int i = 0; i < getItemCount(); i++) {
            if (items.get(i) == null) {
                items.remove(i);
                notifyItemRemoved(i);
                i--;
            }
        }
    }

    /**
     * Same as removeLoadingItems: takes the load-more rows out.
     */
    public void reset() {
        removeLoadingItems();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holder for the load-more row; binding only sets its progress bar to indeterminate.
     */
    public static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar1);
        }
    }

    public interface OnLoadMoreListener {
    }

    public interface OnItemClickListener {
    }

    /**
     * Looks up the row's views once, when the holder is created, so each bind only sets values.
     */
    public class ContentViewHolder extends RecyclerView.ViewHolder {
        public ImageView channelImage;
        public TextView channelNameView;
        public ImageView contentImage;
        public TextView titleView;
        public TextView dateView;
        public ImageView dateIcon;
        public ImageView thumbnailImage;
        public LinearLayout container;
        public ImageView pricingIcon;

        public ContentViewHolder(View v) {
            super(v);
            titleView = (TextView) v.findViewById(R.id.title);
            dateIcon = (ImageView) v.findViewById(R.id.ic_date);
            dateView = (TextView) v.findViewById(R.id.date);
            TextView categoryView = (TextView) v.findViewById(R.id.category_name);
            channelImage = (ImageView) v.findViewById(R.id.channel_image);
            channelNameView = (TextView) v.findViewById(R.id.channel_name);
            contentImage = (ImageView) v.findViewById(R.id.image);
            thumbnailImage = (ImageView) v.findViewById(R.id.thumbnail);
            container = (LinearLayout) v.findViewById(R.id.lyt_parent);
            pricingIcon = (ImageView) v.findViewById(R.id.ic_pricing);
        }
    }
}
