/*
 * Lists MediaContent entries as title-and-thumbnail rows in a RecyclerView, with a null entry in
 * items standing for a loading row. getItemViewType gives 1 for a real entry and 0 for null, and
 * onCreateViewHolder inflates the expanded-playlist or load-more layout to match. onBindViewHolder
 * fills the row and hands taps, with the item and its bind-time position, to itemListener.
 * removeNullItems, also reached through reset, strips the nulls from the shared list and clears
 * isRemoving.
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
import com.app.limelightmediaapp.activities.ActivityPlaylistDetails.PlaylistDetailsItemListener;
import com.app.limelightmediaapp.models.MediaContent;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.util.ViewHelper;

import java.util.ArrayList;

public class PlaylistContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public PlaylistItemClickListener itemListener;
    public PlaylistAdapterCallback callback;
    public boolean hasMore = false;
    /**
     * The constructor replaces this with the caller's list; nulls in it mark loading rows.
     */
    public ArrayList<MediaContent> items = new ArrayList();

    public boolean isRemoving;
    /**
     * Set once the recommendations have no more pages.
     */
    public boolean endReached;

    public interface PlaylistAdapterCallback {
    }


    public interface PlaylistItemClickListener {

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof PlaylistContentViewHolder) {
            final MediaContent item = items.get(position);
            final PlaylistContentViewHolder playlistViewHolder = (PlaylistContentViewHolder) holder;


            // The title is parsed as HTML, so its markup is rendered.
            playlistViewHolder.titleText.setText(Html.fromHtml(item.Title));
            Picasso picasso = Picasso.with(context);
            RequestCreator requestCreator = ViewHelper.loadImage(ViewHelper.newBuilder("https://api.videoapp.example/image/"), item.Image, picasso, R.drawable.ic_thumbnail);
            // The memory cache is neither read nor written, so the thumbnail is loaded anew on
            // each bind.
            requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
            requestCreator.into(playlistViewHolder.thumbnailImage, null);

            // A tap forwards the item and the bind-time position only when itemListener is set.
            playlistViewHolder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        MediaContent mediaContent = item;
                        ((PlaylistDetailsItemListener) itemListener).videoItemClicked(v, mediaContent, position);
                    }
                }
            });
            // The return keeps the content holder away from the loading-row cast below.
            return;
        }
        ((PlaylistLoadingViewHolder) holder).progressBar.setIndeterminate(true);
    }

    public PlaylistContentAdapter(Context context, ArrayList<MediaContent> arrayList) {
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
        // A null entry gives type 0 (loading row); anything else gives type 1 (content row).
        return res != null ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder playlistContentViewHolder;
        if (viewType == 1) {
            playlistContentViewHolder = new PlaylistContentViewHolder(ViewHelper.inflate(parent, R.layout.lsv_item_expanded_playlist, parent, false));
        } else {
            playlistContentViewHolder = new PlaylistLoadingViewHolder(ViewHelper.inflate(parent, R.layout.lsv_item_load_more, parent, false));
        }
        return playlistContentViewHolder;
    }

    public class PlaylistContentViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnailImage;
        public TextView titleText;
        public LinearLayout parentLayout;

        public PlaylistContentViewHolder(View v) {
            super(v);
            this.titleText = (TextView) v.findViewById(R.id.title);
            this.thumbnailImage = (ImageView) v.findViewById(R.id.image);
            this.parentLayout = (LinearLayout) v.findViewById(R.id.lyt_parent);
        }
    }

    public static class PlaylistLoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public PlaylistLoadingViewHolder(View view) {
            super(view);
            this.progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        }
    }

    public void removeNullItems() {
        // Cleared before the sweep, whether or not any null is found.
        this.isRemoving = false;
        for (int i = 0; i < getItemCount(); i++) {
            if (this.items.get(i) == null) {
                this.items.remove(i);
                notifyItemRemoved(i);
                // Stepping back rechecks the slot the next element moved into; for example, [null,
                // null, a] ends as [a].
                i--;
            }
        }
    }

    /**
     * Takes the loading rows out, before a page is added or when none will come.
     */
    public void reset() {
        removeNullItems();
    }
}
