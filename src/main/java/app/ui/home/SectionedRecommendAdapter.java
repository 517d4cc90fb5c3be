/*
 * Shows recommended media in a RecyclerView with three row kinds. Non-null items with an empty Id
 * are section headers, other non-null items are recommendation rows, and null entries are
 * load-more spinners. Paging is driven from outside: the owner calls checkLoadMore(), which fires
 * loadMoreListener when the last row is visible and neither loading nor exhausted is set. It then
 * sets loading, which removeLoadingItems() later clears.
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
import com.app.limelightmediaapp.models.MediaContent;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.util.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class SectionedRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list is kept as is. Because the constructor takes a raw ArrayList, every entry
     * must be a MediaContent or null, or the binding code fails.
     */
    public List<MediaContent> items;
    public boolean exhausted = false;
    public boolean loading;
    public Context context;
    public OnLoadMoreListener loadMoreListener;
    public OnItemClickListener itemClickListener;

    public SectionedRecommendAdapter(Context context, ArrayList MediaContents) {
        this.context = context;
        this.items = MediaContents;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // 1 is a recommendation row, 2 a section header and anything else the load-more row,
        // matching getItemViewType().
        if (viewType == 1) {
            View v = ViewHelper.inflate(parent, R.layout.lsv_item_video_recommend, parent, false);
            viewHolder = new RecommendViewHolder(v);
        } else if (viewType == 2) {
            View v = ViewHelper.inflate(parent, R.layout.lsv_item_video_type, parent, false);
            viewHolder = new TypeViewHolder(v);
        } else {
            View v = ViewHelper.inflate(parent, R.layout.lsv_item_load_more, parent, false);
            viewHolder = new LoadingViewHolder(v);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof RecommendViewHolder) {
            MediaContent c = items.get(position);
            RecommendViewHolder videoViewHolder = (RecommendViewHolder) holder;
            videoViewHolder.titleView.setText(Html.fromHtml(c.Title));
            videoViewHolder.channelNameView.setText(c.ChannelName);
            // The channel avatar is the creator value plus ".jpg" under the image path.
            RequestCreator picasso = Picasso.with(context).load(ViewHelper.newBuilder("https://api.streamhub.example/image/").append(c.Creator).append(".jpg").toString());
            picasso.placeholder(R.drawable.ic_people);
            MemoryPolicy[] memoryPolicies = new MemoryPolicy[]{MemoryPolicy.NO_STORE};
            // NO_CACHE with NO_STORE bypasses Picasso's memory cache, so each bind downloads these
            // images again.
            picasso.memoryPolicy(MemoryPolicy.NO_CACHE, memoryPolicies);
            picasso.into(videoViewHolder.channelImage, null);
            Picasso picassoInstance = Picasso.with(context);
            picasso = ViewHelper.loadImage(ViewHelper.newBuilder("https://api.streamhub.example/image/"), c.Image, picassoInstance, R.drawable.ic_thumbnail);
            memoryPolicies = new MemoryPolicy[]{MemoryPolicy.NO_STORE};
            picasso.memoryPolicy(MemoryPolicy.NO_CACHE, memoryPolicies);
            picasso.into(videoViewHolder.contentImage, null);
            // The null check allows a recommend layout with no thumbnail view; when present, it is
            // hidden on every recommendation row.
            if (videoViewHolder.thumbnailImage != null) {
                videoViewHolder.thumbnailImage.setVisibility(View.GONE);
            }
            videoViewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        // Passes the clicked view, this item, and the position as it was when the
                        // row was bound.
                        itemClickListener.onItemClick(view, c, position);
                    }
                }
            });
        } else if (holder instanceof TypeViewHolder) {
            MediaContent c = items.get(position);
            TypeViewHolder typeViewHolder = (TypeViewHolder) holder;
            // The first row hides its separator and every later header shows one.
            if (position == 0) {
                typeViewHolder.separator.setVisibility(View.GONE);
            } else {
                typeViewHolder.separator.setVisibility(View.VISIBLE);
            }
            // A header shows its item's Title as the section label.
            typeViewHolder.typeLabel.setText(Html.fromHtml(c.Title));
        } else {
            ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (items.get(position) != null) {
            // Items with an empty id are section headers
            return items.get(position).Id.equals("") ? 2 : 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the Id of the last real item, skipping one trailing null placeholder. For example,
     * [a, b, null] gives b's Id. An empty or null list, or the placeholder alone, gives "".
     */
    public String getLastId() {
        String lastId = "";
        if (items != null && items.size() > 0) {
            if (items.get(items.size() - 1) == null) {
                if (items.size() > 1) {
                    lastId = items.get(items.size() - 2).Id;
                }
            } else {
                lastId = items.get(items.size() - 1).Id;
            }
        }
        return lastId;
    }

    /**
     * The adapter registers no scroll listener of its own, so its owner must call this, for
     * example from each scroll event.
     */
    public void checkLoadMore(RecyclerView recyclerView) {
        //Basic scroll hook method using the LinearLayoutManager
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            // -1 (RecyclerView.NO_POSITION) means no row is visible, so there is nothing to check.
            if (lastVisibleItem < 0) {
                return;
            }

            if (!loading &&
                    lastVisibleItem == getItemCount() - 1) {
                if (loadMoreListener != null) {
                    if (!exhausted) {
                        // onLoadMore always receives true from here, and loading then blocks
                        // further calls until removeLoadingItems() resets it.
                        loadMoreListener.onLoadMore(true);
                        loading = true;
                    }
                }
            }
        }
    }

    /**
     * Resets loading and removes every null placeholder in place. The i-- makes the loop test the
     * element that has just moved into slot i, so runs of adjacent nulls are all removed.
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

    public interface OnLoadMoreListener {
        /**
         * Implemented by the owner to fetch more items.
         */
        void onLoadMore(boolean b);
    }

    public static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar1);
        }
    }

    public interface OnItemClickListener {
        /**
         * Receives the row's view, its MediaContent and the position captured at bind time.
         */
        void onItemClick(View v, MediaContent obj, int position);
    }

    public class RecommendViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView channelImage;
        public TextView channelNameView;
        public ImageView contentImage;
        public ImageView thumbnailImage;
        public LinearLayout container;

        public RecommendViewHolder(View v) {
            super(v);
            titleView = (TextView) v.findViewById(R.id.title);
            channelImage = (ImageView) v.findViewById(R.id.channel_image);
            channelNameView = (TextView) v.findViewById(R.id.channel_name);
            contentImage = (ImageView) v.findViewById(R.id.image);
            thumbnailImage = (ImageView) v.findViewById(R.id.thumbnail);
            container = (LinearLayout) v.findViewById(R.id.lyt_parent);
        }
    }

    /**
     * Section header row: a label plus a separator that is hidden only on the first row of the
     * list.
     */
    public class TypeViewHolder extends RecyclerView.ViewHolder {
        public TextView typeLabel;
        public View separator;

        public TypeViewHolder(View v) {
            super(v);
            typeLabel = (TextView) v.findViewById(R.id.videoType);
            separator = v.findViewById(R.id.separator_recommendation);

        }
    }
}
