package app.content;

import app.ui.home.CommentsAdapter;

// CommentsFragment
public final class OwnerBinder implements CommentsAdapter.CommentUpdateListener
{
    /**
     * Fragment that receives comment updates.
     */
    public final CommentsFragment owner;

    public OwnerBinder(CommentsFragment owner)
    {
        this.owner = owner;
    }
}
