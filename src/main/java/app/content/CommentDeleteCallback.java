package app.content;

import com.app.limelightmediaapp.R;

import app.ui.home.CommentsAdapter;
import e.g.c.t;
import m.b;
import m.c0;
import m.d_2;

/**
 * Removes a comment from the list once the server confirms its deletion.
 */
public class CommentDeleteCallback implements d_2<t> {
    public final CommentsFragment fragment;
    public final int position;

    public CommentDeleteCallback(CommentsFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void a(b<t> call, c0<t> response) {
        if (response.a()) {
            CommentsAdapter ca = fragment.commentAdapter;
            final int pos = position;
            // Position is captured when the call starts; if the list changes before the response,
            // a different comment may be removed.
            ca.comments.remove(pos);
            ca.a_4.e(pos, 1);
            // The count label is reset to the adapter's item count, not to the server total.
            fragment.commentCount.setText(new StringBuffer(String.valueOf(fragment.commentAdapter.getItemCount())).append(" ").append(fragment.q().getString(R.string.txt_comments)));
        }
    }

    @Override
    public void b(b<t> call, Throwable t) {

    }
}
