/*
 * Lists comments with author name, avatar and text, and shows a delete button only on rows whose
 * user id matches currentUserId, ignoring case. Each bind creates fresh click objects that carry
 * the row's position and Comment. CommentDeleteListener goes on the delete button, and
 * CommentClickListener goes on the whole row together with the CommentActionListener given to the
 * constructor. The public comments list is filled from outside. Null entries in it mark the
 * load-more row, and removeNullComments takes them out.
 */
package app.ui.home;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.models.Comment;

import com.squareup.picasso.Picasso;

import java.util.LinkedList;

public class  CommentsAdapter extends RecyclerView.Adapter {

    public final LinkedList<Comment> comments = new LinkedList<>();
    public  boolean refreshing = false;
    public final CommentActionListener clickListener;
    public boolean pendingRemoval;
    public   String currentUserId;
    public  CommentUpdateListener updateListener;

    /**
     * applicationContext is not kept. currentUserId must be non-null, because every bind calls
     * equalsIgnoreCase on it.
     */
    public CommentsAdapter(Context applicationContext, String userId, CommentActionListener listener) {
        clickListener = listener;
        currentUserId = userId;
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating without a parent drops the layout's root params, so the next line sets full
        // width and wrap-content height. Without it, RecyclerView would fall back to default
        // params and the row would not span the list.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_comment_layout, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,   ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        CommentViewHolder holder = (CommentViewHolder) viewHolder;
        Comment comment = comments.get(position);
        holder.usernameView.setText(comment.getUserName());
        Log.d("onBindViewHolder: ",holder.deleteButton.getVisibility()+"");
        // Only the author of a comment may delete it
        if (currentUserId.equalsIgnoreCase(comment.getUserId())) {
            holder.deleteButton.setVisibility(View.VISIBLE);
            // The listener captures this adapter, the bind-time position and the comment. A later
            // insert or removal shifts positions without rebinding this row, so the captured value
            // can lag.
            holder.deleteButton.setOnClickListener(new CommentDeleteListener(this,position, comment));

        } else {
            holder.deleteButton.setVisibility(View.GONE);
        }
        // getAvatar must not return null. An empty value shows the bundled account icon, and any
        // other value is loaded from the same image path that the card thumbnails use.
        if (!comment.getAvatar().isEmpty()) {

            Picasso.with(holder.avatarView.getContext())
                    .load( String.format( "%s/image/%s","https://api.streamhub.example" , comment.getAvatar())).into(holder.avatarView,null);
        } else {
            holder.avatarView.  setImageDrawable(holder.avatarView.getContext().getDrawable(R.drawable.ic_user_account));
        }
        holder.messageView.setText(comment.getComment());
        CommentActionListener listener = clickListener;
        // Row clicks go to a new CommentClickListener on every bind, so a recycled row always
        // carries its current comment.
        holder.itemView.setOnClickListener(new CommentClickListener(listener, position, comment));

    }

    public static class CommentViewHolder extends RecyclerView.ViewHolder {

        public TextView usernameView;
        public ImageView avatarView;
        public TextView messageView;
        public ImageButton deleteButton;

        public CommentViewHolder(View itemView) {
            super(itemView);
            usernameView = itemView.findViewById(R.id.username);
            avatarView = itemView.findViewById(R.id.user_pic);
            messageView = itemView.findViewById(R.id.message);
            deleteButton = itemView.findViewById(R.id.delete_comment);
        }
    }



    /**
     * Removes the null entries, which stand for the load-more row.
     */
    public void removeNullComments() {

        // The flag is cleared before the sweep, whether or not any null is found.
        pendingRemoval = false;

        // As in the video list: after a removal index steps back, so the following element that
        // moves into index is checked.
        for (int index = 0; index < getItemCount(); index++) {
            // Comments map one-to-one to adapter positions, so notifyItemRemoved uses the same
            // index. Example: [A, null, null, B] loses index 1 and becomes [A, null, B]. The index
            // steps back to 0 and then returns to 1, which removes the second null and leaves [A,
            // B]. B is then checked at index 1.
            Comment item = comments.get(index);
            if(item == null){
                comments.remove(index);
                notifyItemRemoved(index);
                index--;
            }
        }
    }

    /**
     * Declares no methods; the adapter only hands the instance to CommentClickListener.
     */
    public interface CommentActionListener {

    }

    public interface CommentUpdateListener {

    }


}
