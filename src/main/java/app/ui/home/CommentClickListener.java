package app.ui.home;

import android.view.View;

import app.content.CommentsFragment;
import com.app.limelightmediaapp.models.Comment;

import java.util.Objects;

public final class CommentClickListener implements View.OnClickListener {
    public final CommentsAdapter.CommentActionListener listener;
    public final int position;
    public final Comment comment;

    public CommentClickListener(CommentsAdapter.CommentActionListener listener, int position, Comment comment) {
        this.listener = listener;
        this.position = position;
        this.comment = comment;
    }

    @Override
    public final void onClick(View view) {
        // Only checks that the listener really is a comment handler; the click itself does nothing
        // else.
        Objects.requireNonNull((CommentsFragment.CommentHandler) listener);
    }
}
