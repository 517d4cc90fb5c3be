/*
 * Shows a playlist strip of MediaContent rows in which a null entry stands for a loading row with
 * an indeterminate spinner. The constructor hooks a LoadMoreScrollListener onto a linear list, and
 * that listener reads isLoading and isLoadDisabled and appends null entries to start a page.
 * removeLoadingPlaceholder takes those entries out and reload empties the strip. A row tap, once
 * an item click listener is set, opens ActivityPlaylistDetails with the item and a shared element
 * transition on the thumbnail.
 */
package app.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.activities.ActivityPlaylistDetails;
import com.app.limelightmediaapp.activities.MainActivity;
import com.app.limelightmediaapp.models.MediaContent;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

public class PlaylistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Carries no methods; the click handler casts it to PlaylistItemClickBridge to reach the
     * owning activity.
     */
    public interface PlaylistItemClickListener
    {

    }
    //Member Variables
    public Context context;
    /**
     * The scroll listener casts this to PlaylistLoadBridge; while it is null no paging starts.
     */
    public OnLoadMoreListener loadMoreListener;
    public PlaylistItemClickListener itemClickListener;
    /**
     * While true the scroll listener starts no load; reload sets it back to false.
     */
    public boolean isLoadDisabled = false;
    /**
     * True while a page is being fetched; the scroll listener will not start another until it is
     * cleared.
     */
    public boolean isLoading;
    /**
     * Replaced in the constructor by the caller's list, which is then shared, so adding, removing
     * or clearing here changes the caller's list too.
     */
    public List<MediaContent> items= new ArrayList<>();

    public class PlaylistViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public PlaylistViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.channelName);
            thumbnailView = itemView.findViewById(R.id.contentImage);
            contentContainer = itemView.findViewById(R.id.lyt_parent);
        }
        public ImageView thumbnailView;
        public LinearLayout contentContainer;
    }

    public static class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar1);
        }
    }

    public PlaylistAdapter(Context context, RecyclerView recyclerView,
                                       List<MediaContent> items) {

        this.context = context;
        this.items = items;

       // With any other layout manager no scroll listener is added and the strip never pages.
       if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                    .getLayoutManager();

            recyclerView
                    .addOnScrollListener(new LoadMoreScrollListener(this,linearLayoutManager));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        if (viewHolder instanceof PlaylistViewHolder) {
            final MediaContent item = items.get(position);
            PlaylistViewHolder model = (PlaylistViewHolder) viewHolder;
            // The title may carry HTML markup, which Html.fromHtml renders as styled text.
            model.titleView.setText(Html.fromHtml(item.Title));

            final Picasso picasso = Picasso.with(context);
            // The image URL is the host, "/image/" and the item's Image value joined as text.
            RequestCreator creator = picasso.load("https://api.content-service.example/image/" + item.Image);
            // NO_CACHE skips the memory cache lookup and NO_STORE keeps the result out of it, so
            // each bind loads the image afresh through Picasso.
            creator.placeholder(R.drawable.ic_thumbnail)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
            creator.into(model.thumbnailView, null);
            model.contentContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps do nothing until setOnItemClickListener has been called.
                    if (itemClickListener!=null)
                    {
                        // The activity is the context of the bridge's owning adapter, which must
                        // be a MainActivity.
                        MainActivity activity = (MainActivity) ((PlaylistItemClickBridge)itemClickListener).playlistHolder.owner.context;
                        View imageView = v.findViewById(R.id.contentImage);
                        Intent intent = new Intent(activity, ActivityPlaylistDetails.class);
                        // The same "key.EXTRA_OBJC" string is the extra's key and the transition
                        // name given to the thumbnail.
                        intent.putExtra("key.EXTRA_OBJC", item);
                        // shared element transition on the thumbnail
                        Bundle options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, imageView, "key.EXTRA_OBJC").toBundle();
                        activity.startActivity(intent, options);
                    }
                }
            });
        }
        else {
            // Every holder that is not a PlaylistViewHolder is treated as the loading row.
            final LoadMoreViewHolder loadMoreHolder = (LoadMoreViewHolder) viewHolder;
            loadMoreHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Null gives type 0 (loading row) and any item type 1; onCreateViewHolder relies on this
        // same mapping.
        return items.get(position) != null ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        RecyclerView.ViewHolder viewHolder;

        if (viewType == 1) {
            View item = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lsv_item_play_list,
                     viewGroup, false);
            viewHolder = new PlaylistViewHolder(item);

        } else {
            View item = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lsv_item_load_more_small,
                     viewGroup, false);
            viewHolder = new LoadMoreViewHolder(item);
        }
        return viewHolder;
    }



    /**
     * Clears the loading flag and takes every null entry out of the list. After a removal the
     * index is stepped back, so two nulls next to each other both go.
     */
    public void removeLoadingPlaceholder() {
        isLoading = false;
        // getItemCount is read again on each pass, so the loop bound shrinks with each removal.
        for (int i = 0; i < getItemCount(); i++) {
            if (items.get(i) == null) {
                items.remove(i);
                notifyItemRemoved(i);
                i--;
            }
        }
    }

    public void setOnItemClickListener(PlaylistItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Empties the strip and lets it page again from the start.
     */
    public void reload() {
        // Clears the caller's list as well, since the list is shared.
        items.clear();
        isLoading = false;
        isLoadDisabled = false;
        notifyDataSetChanged();
    }


    /**
     * Carries no methods; the scroll listener casts it to PlaylistLoadBridge.
     */
    public interface OnLoadMoreListener {


    }
}
