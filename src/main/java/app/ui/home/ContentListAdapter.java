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

public class ContentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public FavouriteItemClickListener itemClickListener;
    public LoadMoreListener callback;

    public ArrayList<MediaContent> mediaItems = new ArrayList();
    public boolean hasMore = false;
    public boolean isRemoving;

    public interface LoadMoreListener {
    }

    public interface FavouriteItemClickListener {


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
            final MediaContent item = mediaItems.get(position);
            FavouriteViewHolder feedViewHolder = (FavouriteViewHolder) holder;
            feedViewHolder.titleText.setText(Html.fromHtml(item.Title));
            feedViewHolder.dateText.setVisibility(0);
            feedViewHolder.dateIcon.setVisibility(0);
            d.h.b.f_2.g(context, feedViewHolder.pricingIcon, item.ContentTerm);
            PrettyTime prettyTime = new PrettyTime();
            feedViewHolder.dateText.setText(prettyTime.format(new Date(d.h.b.f_2.T0(item.Timestamp))));
            feedViewHolder.channelNameText.setText(item.ChannelName);
            Picasso picasso = Picasso.with(context);
            StringBuilder stringBuilder = e.a.b.a.a.v("https://api.videoapp.example/image/");
            stringBuilder.append(item.Creator);
            stringBuilder.append(".jpg");
            RequestCreator requestCreator = picasso.load(stringBuilder.toString());
            requestCreator.placeholder(R.drawable.ic_people);
            MemoryPolicy[] memoryPolicyArr = new MemoryPolicy[1];
            memoryPolicyArr[0] = MemoryPolicy.NO_STORE;
            requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE, memoryPolicyArr);
            requestCreator.into(feedViewHolder.channelImage, null);
            Picasso picasso2 = Picasso.with(context);
            requestCreator = e.a.b.a.a.I(e.a.b.a.a.v("https://api.videoapp.example/image/"), item.Image, picasso2, R.drawable.ic_thumbnail);
            requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE, memoryPolicyArr[0]);
            requestCreator.into(feedViewHolder.thumbnailImage, null);
            if (item.MediaType == 1) {
                feedViewHolder.videoBadge.setVisibility(8);
            } else {
                feedViewHolder.videoBadge.setVisibility(0);
            }
            feedViewHolder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        MediaContent mediaContent = item;
                        ((FavouriteItemListener) itemClickListener).itemClicked(v, mediaContent);
                    }
                }
            });
            return;
        }
        ((FavouriteLoadingViewHolder) holder).progressBar.setIndeterminate(true);
    }

    public ContentListAdapter(Context context, ArrayList<MediaContent> arrayList) {
        this.context = context;
        this.mediaItems = arrayList;
    }

    @Override
    public int getItemCount() {
        return mediaItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        MediaContent res = mediaItems.get(position);
        return res != null ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder contentListViewHolder;
        if (viewType == 1) {
            contentListViewHolder = new FavouriteViewHolder(e.a.b.a.a.G(parent, R.layout.lsv_item_video, parent, false));
        } else {
            contentListViewHolder = new FavouriteLoadingViewHolder(e.a.b.a.a.G(parent, R.layout.lsv_item_load_more, parent, false));
        }
        return contentListViewHolder;
    }

    public void removeNullItems() {
        this.isRemoving = false;
        for (int i = 0; i < getItemCount(); i++) {
            if (this.mediaItems.get(i) == null) {
                this.mediaItems.remove(i);
                notifyItemRemoved(i);
            }
        }
    }
}
