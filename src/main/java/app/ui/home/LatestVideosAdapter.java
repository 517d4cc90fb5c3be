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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.models.MediaContent;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The related videos listed under a video on the details screens (ActivityVideoDetails and
 * VideoDetailsActivity). A null entry in items is the loading row shown while the next page loads.
 */
public class LatestVideosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * This is the caller's list, kept without a copy. Changes made outside the adapter need the
     * matching notify calls.
     */
    public ArrayList<MediaContent> items;
    /**
     * This is optional. Without it, taps on a video do nothing.
     */
    public OnItemClickListener onItemClickListener;
    public OnLoadMoreListener onLoadMoreListener;
    /**
     * A page is being loaded; no other one is asked for until the loading rows are cleared.
     */
    public boolean loading;
    /**
     * A loading row was put in the list and waits to be removed with the next page.
     */
    public boolean pendingRemove;
    /**
     * Set once the related list has no more pages.
     */
    public boolean endReached;

    public interface OnItemClickListener {
        /**
         * position is the position at bind time. It can be stale if rows are inserted or removed
         * without rebinding this one.
         */
        void onItemClick(View view, MediaContent content, int position);
    }

    public interface OnLoadMoreListener {
        /**
         * loadMore always passes true.
         */
        void onLoadMore(boolean loadMore);
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView channelImage;
        public ImageView contentImage;
        public ImageView thumbnail;
        public TextView channelName;
        public LinearLayout parentLayout;

        public VideoViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.title);
            channelImage = v.findViewById(R.id.channel_image);
            contentImage = v.findViewById(R.id.image);
            thumbnail = v.findViewById(R.id.thumbnail);
            channelName = v.findViewById(R.id.channel_name);
            parentLayout = v.findViewById(R.id.lyt_parent);
        }
    }

    public static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar1);
        }
    }

    public LatestVideosAdapter(Context context, ArrayList<MediaContent> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 1 is a video row, 0 the loading row.
        return items.get(position) != null ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 1 gets the loading row, matching getItemViewType.
        if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lsv_item_video_recommend, parent, false);
            return new VideoViewHolder(v);
        }
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lsv_item_load_more, parent, false);
        return new LoadingViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof VideoViewHolder) {
            final MediaContent media = items.get(position);
            VideoViewHolder view = (VideoViewHolder) holder;
            view.title.setText(Html.fromHtml(media.Title));
            view.channelName.setText(media.ChannelName);
            Picasso.with(context)
                    .load("https://api.videohub.example/image/" + media.Creator + ".jpg")
                    .placeholder(R.drawable.ic_people)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .into(view.channelImage);
            Picasso.with(context)
                    .load("https://api.videohub.example/image/" + media.Image)
                    .placeholder(R.drawable.ic_thumbnail)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .into(view.contentImage);
            // The play mark shows on videos, not on articles.
            view.thumbnail.setVisibility(media.MediaType == 1 ? View.GONE : View.VISIBLE);
            view.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, media, position);
                    }
                }
            });
        } else {
            ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    /**
     * Asks the listener for the next page once the last row of the list is on screen and no page
     * is loading.
     */
    public void loadMore(RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            // Other layout managers never trigger a page load.
            int lastVisible = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            // With an empty list both sides are -1, since no visible item gives NO_POSITION, so an
            // empty list asks for a page. endReached is not consulted here.
            if (!loading && lastVisible == getItemCount() - 1 && onLoadMoreListener != null) {
                onLoadMoreListener.onLoadMore(true);
                // The flag is set after the listener returns. Calling endLoading from inside
                // onLoadMore would be overwritten and leave loading true.
                loading = true;
            }
        }
    }

    /**
     * Puts the loading row at position, the end of the list when the caller passes the item count.
     * It is the row pendingRemove waits on, taken out again by endLoading when the page arrives.
     */
    public void addLoadingFooter(int position) {
        // position must be between 0 and the item count, or add throws. pendingRemove is not set
        // here.
        items.add(position, null);
        notifyItemInserted(position);
    }

    /**
     * Ends the loading state: the loading rows are taken out and another page may be asked for.
     */
    public void endLoading() {
        loading = false;
        pendingRemove = false;
        // The scan runs backwards so a removal never shifts an index still to be visited, and each
        // notifyItemRemoved gets the index valid at that moment. Nulls at 3 and 5 are removed as
        // 5, then 3.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i) == null) {
                items.remove(i);
                notifyItemRemoved(i);
            }
        }
    }

    /**
     * Same as endLoading.
     */
    public void removeLoadingItem() {
        endLoading();
    }

    /**
     * Same as endLoading.
     */
    public void hideLoading() {
        endLoading();
    }

    /**
     * A failed or refused load ends like any other: same as endLoading.
     */
    public void showError() {
        endLoading();
    }

    /**
     * Same as endLoading.
     */
    public void setLoaded() {
        endLoading();
    }

    public String getFirstContentId() {
        // This throws on an empty list, and also when the first row is the loading row.
        return items.get(0).Id;
    }

    /**
     * The category of the last video in the list; the loading row is skipped.
     */
    public String getLastCategory() {
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i) != null) {
                // String.valueOf turns the category into text, so 12 becomes "12".
                return String.valueOf(items.get(i).Category);
            }
        }
        // A list with no videos gives an empty string.
        return "";
    }
}
