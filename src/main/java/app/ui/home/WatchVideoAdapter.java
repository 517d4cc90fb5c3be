/*
 * Fills full-size pages of short videos, one LeMeVideo per page, showing the poster's name,
 * description, like and comment counts and avatar. The share, avatar, like and comment taps each
 * build a fresh click-listener object with this adapter and the page's video, plus the position
 * for likes, and run its onClick at once.
 */
package app.ui.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.models.LeMeVideo;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class WatchVideoAdapter extends RecyclerView.Adapter{

    public ArrayList<LeMeVideo> videos;
    public WatchActionListener listener;
    /**
     * Only the video list is stored; the context argument is not kept and listener stays null.
     */
    public WatchVideoAdapter(Context context,ArrayList<LeMeVideo> videos){
        this.videos = videos;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        WatchVideoAdapter.WatchViewHolder viewHolder = (WatchVideoAdapter.WatchViewHolder) holder;
        LeMeVideo video = videos.get(position);
        try{
            // Marked non-recyclable, so the like icon and click handlers set below stay with the
            // page they were bound for.
            viewHolder.setIsRecyclable(false);
            viewHolder.userName.setText(video.getUserName());
            viewHolder.userDescription.setText(video.getDescription());
            // Counts are shown as plain decimal text, e.g. a like count of 12 shows "12".
            viewHolder.likeButton.setText(String.valueOf(video.getLikeCount()));
            viewHolder.commentButton.setText(String.valueOf(video.getCommentCount()));

            // A liked video's button gets the red icon in the top slot, since the drawable
            // arguments are in left, top, right, bottom order.
            if(video.Liked == true)
            {
                Context context = viewHolder.likeButton.getContext();
                Drawable img = context.getDrawable(R.drawable.ic_like_red);
                viewHolder.likeButton.setCompoundDrawablesWithIntrinsicBounds( null, img, null, null);
            }

            // A new listener is made per tap, each holding the video captured at bind time.
            viewHolder.shareButton.setOnClickListener(c->{
                new WatchVideoShareClickListener(this, video).onClick(c);


            });

            viewHolder.userImage.setOnClickListener(c->{
                new WatchVideoProfileClickListener(this, video).onClick(c);

            });

            viewHolder.likeButton.setOnClickListener(c->{
                // Only the like handler also gets the position, so it can refer back to this
                // page's index in the list.
                new WatchVideoLikeClickListener(this, video, position).onClick(c);
            });

            viewHolder.commentButton.setOnClickListener(c->{
                new WatchVideoCommentsClickListener(this, video).onClick(c);

            });


            Picasso picasso = Picasso.with(viewHolder.userImage.getContext());
            // The avatar path is joined to a fixed base address with "/image/" and loaded
            // asynchronously into the circular image, with no callback for the result.
            picasso.load(String.format("%s/image/%s", "https://api.streamhub.example", video.getUserImage())).into(	viewHolder.userImage, null);
        }
        catch (Exception e)
        {

        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, then given match_parent params in both directions so each page
        // fills the RecyclerView.
        View view  = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_watch_layout, null);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(lp);
        return new WatchVideoAdapter.WatchViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class WatchViewHolder extends RecyclerView.ViewHolder {

        public CircularImageView userImage;
        public TextView userName,userDescription;
        public Button likeButton,commentButton,shareButton;

        public WatchViewHolder(View v) {
            super(v);

            userImage = v.findViewById(R.id.user_image);
            userName = v.findViewById(R.id.user_name);
            userDescription = v.findViewById(R.id.user_description);
            likeButton = v.findViewById(R.id.like_button);
            commentButton = v.findViewById(R.id.comment_button);
            shareButton = v.findViewById(R.id.share_button);
        }
    }


    public interface WatchActionListener {

    }

}
