/*
 * Finishes posting a comment from CommentsFragment. Any answer or failure hides the send progress
 * and shows the send button again. On HTTP 200 it parses the body into a Comment and builds a new
 * one, taking text, video id and comment id from the server and name, id and avatar from the
 * posting user. It then puts that comment at the top of the adapter's list and refreshes the count
 * label.
 */
package app.content;

import android.view.View;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.models.Comment;
import com.app.limelightmediaapp.models.UserInfo;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

public class CommentPostCallback implements Callback<JsonObject> {
    public final CommentsFragment fragment;
    /**
     * The poster whose Name, Email and Avatar fill the new row; Email is stored as the comment's
     * user id.
     */
    public final UserInfo user;

    public CommentPostCallback(CommentsFragment fragment, UserInfo user) {
        this.fragment = fragment;
        this.user = user;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        // Any answer, a refusal too, gives the send button back, so the user can send again.
        fragment.sendProgress.setVisibility(View.GONE);
        fragment.sendButton.setVisibility(View.VISIBLE);
        // Only an exact 200 adds the row; another success code such as 201 leaves the list as it
        // was.
        if (response.code() == 200) {
            Comment cmt = new Gson().fromJson(response.body(), Comment.class);
            // Only the fields set below are copied, so any other data in the server's reply does
            // not reach the row.
            Comment comment = new Comment();
            comment.setComment(cmt.getComment());
            comment.setVideoId(cmt.getVideoId());
            comment.setUserName(user.Name);
            comment.setUserId(user.Email);
            comment.setAvatar(user.Avatar);
            comment.setCommentId(cmt.getCommentId());

            // addFirst puts the comment at index 0, newest first. Every existing row shifts down
            // by one, which is why the whole data set is announced as changed.
            fragment.commentAdapter.comments.addFirst(comment);
            fragment.commentAdapter.notifyDataSetChanged();

            // The count comes from the adapter after the insert; for example, 7 rows become 8.
            fragment.commentCount.setText(new StringBuffer(String.valueOf(fragment.commentAdapter.getItemCount())).append(" ").append(fragment.getResources().getString(R.string.txt_comments)));
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        fragment.sendProgress.setVisibility(View.GONE);
        fragment.sendButton.setVisibility(View.VISIBLE);
    }
}
