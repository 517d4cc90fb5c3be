package app.content;

import android.view.View;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.models.Comment;
import com.app.limelightmediaapp.models.UserInfo;

import e.g.c.k_2;
import e.g.c.t;
import m.b;
import m.c0;
import m.d_2;

/**
 * Adds a newly posted comment to the top of the list after a 200 response.
 */
public class CommentPostCallback implements d_2<t> {
    public final CommentsFragment fragment;
    public final UserInfo user;

    public CommentPostCallback(CommentsFragment fragment, UserInfo user) {
        this.fragment = fragment;
        this.user = user;
    }

    @Override
    public void a(b<t> call, c0<t> response) {
        if (response.a.d == 200) {
            fragment.sendProgress.setVisibility(View.GONE);
            fragment.sendButton.setVisibility(View.VISIBLE);

            Comment cmt = new k_2().b(response.b, Comment.class);
            // A fresh Comment is built so the author fields come from the local user rather than
            // the server body.
            Comment comment = new Comment();
            comment.setComment(cmt.getComment());
            comment.setVideoId(cmt.getVideoId());
            comment.setUserName(user.Name);
            // The user id field is filled with the email.
            comment.setUserId(user.Email);
            comment.setAvatar(user.Avatar);
            comment.setCommentId(cmt.getCommentId());

            fragment.commentAdapter.comments.addFirst(comment);
            // Full data refresh, because an insertion at the head shifts every row.
            fragment.commentAdapter.a_4.b();

            fragment.commentCount.setText(new StringBuffer(String.valueOf(fragment.commentAdapter.getItemCount())).append(" ").append(fragment.q().getString(R.string.txt_comments)));
        }
    }

    @Override
    public void b(b<t> call, Throwable t) {

    }
}
