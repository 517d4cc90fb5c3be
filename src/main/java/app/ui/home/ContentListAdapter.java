/*
 * Shows a list of MediaContent entries in a RecyclerView. A null entry in items stands for a
 * loading row with a spinner, and every other entry is a card with title, relative date, pricing
 * icon, channel name, channel picture and thumbnail. getItemViewType picks the row kind from
 * whether the entry is null, onCreateViewHolder inflates the matching layout and onBindViewHolder
 * fills it. The items list is the caller's own list, and removeNullItems, reached also through
 * removeLoading and hideLoading, takes the loading rows back out and clears isLoading.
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

import androidx.recyclerview.widget.RecyclerView;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.activities.ActivityFavourite.FavouriteItemListener;
import com.app.limelightmediaapp.models.MediaContent;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.Date;

import org.ocpsoft.prettytime.PrettyTime;
import app.util.AppUtils;
import app.util.ViewHelper;

public class ContentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public ItemListener itemListener;
    public LoadMoreListener loadMoreListener;

    /**
     * A null at a position means a loading row there; the constructor replaces this default list
     * with the caller's own list.
     */
    public ArrayList<MediaContent> items = new ArrayList();
    public boolean hasMore = false;
    public boolean isLoading;
    /**
     * Set once the favourites have all been fetched, so no further page is asked for.
     */
    public boolean noMoreItems;

    public interface LoadMoreListener {
        void onLoadMore(boolean loading);
    }

    public interface ItemListener {


    }

    public static class FavouriteLoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public FavouriteLoadingViewHolder(View view) {
            super(view);
            this.progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        }
    }

    public class FavouriteViewHolder extends RecyclerView.ViewHolder {
        public ImageView channelImage;
        public TextView channelNameText;
        public ImageView dateIcon;
        public TextView dateText;
        public LinearLayout parentLayout;
        public ImageView thumbnailImage, pricingIcon;
        public TextView titleText;
        public ImageView videoBadge;

        public FavouriteViewHolder(View v) {
            super(v);
            this.titleText = (TextView) v.findViewById(R.id.title);
            this.dateIcon = (ImageView) v.findViewById(R.id.ic_date);
            this.dateText = (TextView) v.findViewById(R.id.date);
            TextView textView = (TextView) v.findViewById(R.id.category_name);
            this.channelImage = (ImageView) v.findViewById(R.id.channel_image);
            this.channelNameText = (TextView) v.findViewById(R.id.channel_name);
            this.thumbnailImage = (ImageView) v.findViewById(R.id.image);
            this.videoBadge = (ImageView) v.findViewById(R.id.thumbnail);
            this.parentLayout = (LinearLayout) v.findViewById(R.id.lyt_parent);
            this.pricingIcon = (ImageView) v.findViewById(R.id.ic_pricing);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FavouriteViewHolder) {
            // Only card holders reach here, and getItemViewType gives type 1 just for non-null
            // entries, so item is not null.
            final MediaContent item = items.get(position);
            FavouriteViewHolder feedViewHolder = (FavouriteViewHolder) holder;
            // The title is parsed as HTML, so markup and entities in it are rendered rather than
            // shown as text.
            feedViewHolder.titleText.setText(Html.fromHtml(item.Title));
            feedViewHolder.dateText.setVisibility(View.VISIBLE);
            feedViewHolder.dateIcon.setVisibility(View.VISIBLE);
            AppUtils.setupPricing(context, feedViewHolder.pricingIcon, item.ContentTerm);
            PrettyTime prettyTime = new PrettyTime();
            // AppUtils.parseTimestamp turns the timestamp into epoch milliseconds, and PrettyTime
            // prints that relative to now, such as a number of days ago.
            feedViewHolder.dateText.setText(prettyTime.format(new Date(AppUtils.parseTimestamp(item.Timestamp))));
            feedViewHolder.channelNameText.setText(item.ChannelName);
            Picasso picasso = Picasso.with(context);
            // The channel picture URL is the image base plus Creator plus .jpg, so a Creator of 42
            // loads .../image/42.jpg; ic_people shows until it arrives.
            StringBuilder stringBuilder = ViewHelper.newBuilder("https://api.videoapp.example/image/");
            stringBuilder.append(item.Creator);
            stringBuilder.append(".jpg");
            RequestCreator requestCreator = picasso.load(stringBuilder.toString());
            requestCreator.placeholder(R.drawable.ic_people);
            MemoryPolicy[] memoryPolicyArr = new MemoryPolicy[1];
            memoryPolicyArr[0] = MemoryPolicy.NO_STORE;
            // NO_CACHE with NO_STORE makes Picasso neither read nor write its memory cache, so
            // each bind loads the picture anew rather than from memory.
            requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE, memoryPolicyArr);
            requestCreator.into(feedViewHolder.channelImage, null);
            Picasso picasso2 = Picasso.with(context);
            // The thumbnail request comes from ViewHelper.loadImage with the same base and
            // item.Image, with ic_thumbnail as placeholder, and gets the same memory policy next.
            requestCreator = ViewHelper.loadImage(ViewHelper.newBuilder("https://api.videoapp.example/image/"), item.Image, picasso2, R.drawable.ic_thumbnail);
            requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE, memoryPolicyArr[0]);
            requestCreator.into(feedViewHolder.thumbnailImage, null);
            // MediaType 1 hides the video badge; any other value shows it.
            if (item.MediaType == 1) {
                feedViewHolder.videoBadge.setVisibility(View.GONE);
            } else {
                feedViewHolder.videoBadge.setVisibility(View.VISIBLE);
            }
            // A tap reports the item captured at bind time, and only when itemListener is set.
            feedViewHolder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        MediaContent mediaContent = item;
                        ((FavouriteItemListener) itemListener).itemClicked(v, mediaContent);
                    }
                }
            });
            // Returning here keeps a card holder from reaching the loading-row cast that follows.
            return;
        }
        ((FavouriteLoadingViewHolder) holder).progressBar.setIndeterminate(true);
    }

    /**
     * The caller's list itself is stored, not a copy, so the caller and the adapter share one list
     * and changes need matching notify calls.
     */
    public ContentListAdapter(Context context, ArrayList<MediaContent> arrayList) {
        this.context = context;
        this.items = arrayList;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        MediaContent res = items.get(position);
        // A null entry gives type 0 (loading row); anything else gives type 1 (card).
        return res != null ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder contentListViewHolder;
        if (viewType == 1) {
            contentListViewHolder = new FavouriteViewHolder(ViewHelper.inflate(parent, R.layout.lsv_item_video, parent, false));
        } else {
            contentListViewHolder = new FavouriteLoadingViewHolder(ViewHelper.inflate(parent, R.layout.lsv_item_load_more, parent, false));
        }
        return contentListViewHolder;
    }

    public void removeNullItems() {
        this.isLoading = false;
        for (int i = 0; i < getItemCount(); i++) {
            if (this.items.get(i) == null) {
                this.items.remove(i);
                notifyItemRemoved(i);
                // Stepping i back rechecks the entry that slid into slot i, and getItemCount is
                // re-read as the list shrinks. For example, [a, null, null, b] ends as [a, b];
                // without the step back, the second null would be skipped.
                i--;
            }
        }
    }

    /**
     * Takes the loading rows out and ends the loading state.
     */
    public void removeLoading() {
        removeNullItems();
    }

    /**
     * Same as removeLoading.
     */
    public void hideLoading() {
        removeNullItems();
    }
}
