package app.content;

import android.view.View;

/**
 * A tap on the comments screen outside its controls closes the comments, as the back key does.
 */
public final class CommentScreenClickListener implements View.OnClickListener {
    public final CommentsFragment fragment;

    public CommentScreenClickListener(CommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Same behaviour as the back arrow: both forward to the activity's back handling.
        fragment.getActivity().onBackPressed();
    }
}
