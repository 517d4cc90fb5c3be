/*
 * Shows a feed of MediaContent in a RecyclerView with three row kinds. A non-null entry at
 * position 0 is a heading card, other non-null entries are smaller recent cards with a pricing
 * icon, and null entries are loading rows with a spinner. getItemViewType decides the kind from
 * nullness and position, onCreateViewHolder inflates the layout for it, and onBindViewHolder fills
 * the row and reports taps to clickListener with the item and its position. addLoadingFooter puts
 * a null into the shared items list to show a spinner, and removeNullItems, or clear, takes every
 * null out and sets loading back to false.
 */
package app.ui.home;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.models.MediaContent;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.ocpsoft.prettytime.PrettyTime;
import app.util.AppUtils;
import app.util.ViewHelper;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public ItemClickListener clickListener;
    public FeedAdapterCallback callback;
    public boolean hasMore = false;
    /**
     * This is the same list object the caller passed to the constructor; nulls in it mark loading
     * rows.
     */
    public List<MediaContent> items = new ArrayList();
    /**
     * Set back to false by removeNullItems.
     */
    public boolean loading;
    public LoadMoreListener loadMoreListener;
    /**
     * Set once the feed has no more pages.
     */
    public boolean endReached;

    public interface FeedAdapterCallback {
    }

    public interface LoadMoreListener {
        void onLoadMore(boolean loadMore);
    }

    /**
     * Receives the tapped view, the item bound to the row and the adapter position it had when
     * bound.
     */
    public interface ItemClickListener {
        void onItemClick(View view, MediaContent mediaContent, int i);
    }

    public static class FeedLoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public FeedLoadingViewHolder(View view) {
            super(view);
            this.progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Holder for the heading row, inflated from lsv_item_heading with a RelativeLayout root;
     * unlike the recent row, it has no pricing icon.
     */
    public class HeadingViewHolder extends RecyclerView.ViewHolder {
        public TextView channelNameText;
        public ImageView channelImage;
        public ImageView dateIcon;
        public TextView dateText;
        public RelativeLayout parentLayout;
        public TextView hitCountText;
        public ImageView thumbnailImage;
        public TextView titleText;
        public ImageView videoBadge;

        public HeadingViewHolder(View v) {
            super(v);
            this.titleText = (TextView) v.findViewById(R.id.title);
            this.dateIcon = (ImageView) v.findViewById(R.id.ic_date);
            this.dateText = (TextView) v.findViewById(R.id.date);
            TextView textView = (TextView) v.findViewById(R.id.category_name);
            this.hitCountText = (TextView) v.findViewById(R.id.hit_count);
            this.thumbnailImage = (ImageView) v.findViewById(R.id.image);
            this.channelImage = (ImageView) v.findViewById(R.id.channel_image);
            this.channelNameText = (TextView) v.findViewById(R.id.channel_name);
            this.videoBadge = (ImageView) v.findViewById(R.id.thumbnail_video);
            this.parentLayout = (RelativeLayout) v.findViewById(R.id.lyt_parent);
        }
    }

    /**
     * Holder for every later card, inflated from lsv_item_recent with a LinearLayout root and a
     * pricing icon.
     */
    public class RecentVideoViewHolder extends RecyclerView.ViewHolder {
        public TextView channelNameText;
        public ImageView channelImage;
        public ImageView dateIcon;
        public TextView dateText;
        public LinearLayout parentLayout;
        public TextView hitCountText;
        public ImageView thumbnailImage;
        public TextView titleText;
        public ImageView videoBadge;
        public ImageView pricingIcon;

        public RecentVideoViewHolder(View v) {
            super(v);
            this.titleText = (TextView) v.findViewById(R.id.title);
            this.dateIcon = (ImageView) v.findViewById(R.id.ic_date);
            this.dateText = (TextView) v.findViewById(R.id.date);
            TextView textView = (TextView) v.findViewById(R.id.category_name);
            this.thumbnailImage = (ImageView) v.findViewById(R.id.image);
            this.hitCountText = (TextView) v.findViewById(R.id.hit_count);
            this.channelImage = (ImageView) v.findViewById(R.id.channel_image);
            this.channelNameText = (TextView) v.findViewById(R.id.channel_name);
            this.videoBadge = (ImageView) v.findViewById(R.id.thumbnail_video);
            this.parentLayout = (LinearLayout) v.findViewById(R.id.lyt_parent);
            this.pricingIcon = (ImageView) v.findViewById(R.id.ic_pricing);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Both policies are shared by all four image requests below: they skip the memory cache on
        // read and keep results out of it.
        MemoryPolicy memoryPolicy = MemoryPolicy.NO_CACHE;
        MemoryPolicy memoryPolicy2 = MemoryPolicy.NO_STORE;
        if (holder instanceof HeadingViewHolder) {
            // Heading holders come only from a non-null entry at position 0, so item is not null
            // here.
            final MediaContent item = items.get(position);
            HeadingViewHolder feedViewHolder = (HeadingViewHolder) holder;
            feedViewHolder.titleText.setText(Html.fromHtml(item.Title));
            // The date and its icon are hidden, but the relative date text is still computed and
            // set below.
            feedViewHolder.dateText.setVisibility(View.GONE);
            feedViewHolder.dateIcon.setVisibility(View.GONE);
            PrettyTime prettyTime = new PrettyTime();
            // AppUtils.parseTimestamp turns the timestamp into epoch milliseconds for Date, and
            // PrettyTime writes it relative to now.
            feedViewHolder.dateText.setText(prettyTime.format(new Date(AppUtils.parseTimestamp(item.Timestamp))));
            // MediaType 1 hides the video badge; any other value shows it.
            if (item.MediaType == 1) {
                feedViewHolder.videoBadge.setVisibility(View.GONE);
            } else {
                feedViewHolder.videoBadge.setVisibility(View.VISIBLE);
            }
            // The count line stays visible but holds only spaces, so it keeps its room while
            // showing no number.
            feedViewHolder.hitCountText.setText("         ");
            feedViewHolder.hitCountText.setVisibility(View.VISIBLE);
            feedViewHolder.channelNameText.setText(item.ChannelName);
            Picasso picasso = Picasso.with(context);
            // The channel picture URL is base plus Creator plus .jpg, and ic_people stands in
            // while it loads.
            StringBuilder stringBuilder = ViewHelper.newBuilder("https://api.videoapp.example/image/");
            stringBuilder.append(item.Creator);
            stringBuilder.append(".jpg");
            RequestCreator requestCreator = picasso.load(stringBuilder.toString());
            requestCreator.placeholder(R.drawable.ic_people);
            requestCreator.memoryPolicy(memoryPolicy, memoryPolicy2);
            requestCreator.into(feedViewHolder.channelImage, null);
            Picasso picasso2 = Picasso.with(context);
            // ViewHelper.loadImage builds the thumbnail request from the same base and item.Image,
            // with ic_thumbnail as placeholder.
            requestCreator = ViewHelper.loadImage(ViewHelper.newBuilder("https://api.videoapp.example/image/"), item.Image, picasso2, R.drawable.ic_thumbnail);
            requestCreator.memoryPolicy(memoryPolicy, memoryPolicy2);
            requestCreator.into(feedViewHolder.thumbnailImage, null);
            // position is the final parameter captured at bind time; a tap with no clickListener
            // set does nothing.
            feedViewHolder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClick(v, item, position);
                    }
                }
            });
            // The return keeps the heading holder out of the branches below.
            return;
        }
        // Same steps as the heading row, plus the pricing icon that AppUtils.setupPricing sets
        // from ContentTerm.
        if (holder instanceof RecentVideoViewHolder) {
            final MediaContent item = items.get(position);
            RecentVideoViewHolder feedViewHolder = (RecentVideoViewHolder) holder;
            feedViewHolder.titleText.setText(Html.fromHtml(item.Title));
            feedViewHolder.dateText.setVisibility(View.GONE);
            feedViewHolder.dateIcon.setVisibility(View.GONE);
            AppUtils.setupPricing(context, feedViewHolder.pricingIcon, item.ContentTerm);
            PrettyTime prettyTime = new PrettyTime();
            feedViewHolder.dateText.setText(prettyTime.format(new Date(AppUtils.parseTimestamp(item.Timestamp))));
            if (item.MediaType == 1) {
                feedViewHolder.videoBadge.setVisibility(View.GONE);
            } else {
                feedViewHolder.videoBadge.setVisibility(View.VISIBLE);
            }
            feedViewHolder.hitCountText.setText("         ");
            feedViewHolder.hitCountText.setVisibility(View.VISIBLE);
            feedViewHolder.channelNameText.setText(item.ChannelName);
            Picasso picasso = Picasso.with(context);
            StringBuilder stringBuilder = ViewHelper.newBuilder("https://api.videoapp.example/image/");
            stringBuilder.append(item.Creator);
            stringBuilder.append(".jpg");
            RequestCreator requestCreator = picasso.load(stringBuilder.toString());
            requestCreator.placeholder(R.drawable.ic_people);
            requestCreator.memoryPolicy(memoryPolicy, memoryPolicy2);
            requestCreator.into(feedViewHolder.channelImage, null);
            Picasso picasso2 = Picasso.with(context);
            requestCreator = ViewHelper.loadImage(ViewHelper.newBuilder("https://api.videoapp.example/image/"), item.Image, picasso2, R.drawable.ic_thumbnail);
            requestCreator.memoryPolicy(memoryPolicy, memoryPolicy2);
            requestCreator.into(feedViewHolder.thumbnailImage, null);
            feedViewHolder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClick(v, item, position);
                    }
                }
            });
            // Returning here leaves only the loading holder for the cast below, whose spinner is
            // set indeterminate.
            return;
        }
        ((FeedLoadingViewHolder) holder).progressBar.setIndeterminate(true);
    }

    public NewsAdapter(Context context, List<MediaContent> mediaItems) {
        // The caller's list itself is kept, so addLoadingFooter and removeNullItems change the
        // caller's list too.
        this.items = mediaItems;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, [x, y, null] gives types 1, 2 and 0; a null at position 0 still gives 0, so
        // a heading appears only for a real item there.
        MediaContent res = items.get(position);
        if (res != null) {
            return position == 0 ? 1 : 2;
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder feedViewHolder;
        // Type 2 gets the recent layout, 1 the heading layout, and any other type the load-more
        // spinner layout.
        if (viewType == 2) {
            feedViewHolder = new RecentVideoViewHolder(ViewHelper.inflate(parent, R.layout.lsv_item_recent, parent, false));
        } else if (viewType == 1) {
            feedViewHolder = new HeadingViewHolder(ViewHelper.inflate(parent, R.layout.lsv_item_heading, parent, false));
        } else {
            feedViewHolder = new FeedLoadingViewHolder(ViewHelper.inflate(parent, R.layout.lsv_item_load_more, parent, false));
        }
        return feedViewHolder;
    }

    public void removeNullItems() {
        this.loading = false;
        // The loop bound is re-read on each pass because the list shrinks as nulls are removed.
        for (int i = 0; i < getItemCount(); i++) {
            if (items.get(i) == null) {
                items.remove(i);
                notifyItemRemoved(i);
                // Undoing the step rechecks the element that shifted into slot i, so a run of
                // adjacent nulls is removed in full.
                i--;
            }
        }
    }

    /**
     * Same as removeNullItems: takes the loading rows out.
     */
    public void clear() {
        removeNullItems();
    }

    /**
     * Puts the loading row (a null item) at position while the next page loads.
     */
    public void addLoadingFooter(int position) {
        // position must lie between 0 and the current size, or List.add throws; on a list of 10,
        // position 10 appends the footer at the end.
        items.add(position, null);
        // Announcing a single insert lets the spinner row appear without rebinding the rest of the
        // list.
        notifyItemInserted(position);
    }
}
