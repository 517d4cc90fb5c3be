/*
 * Implements CommentsAdapter.CommentUpdateListener and holds the CommentsFragment that was passed
 * in at construction.
 */
package app.content;

import app.ui.home.CommentsAdapter;

// CommentsFragment
public final class CommentUpdateCallback implements CommentsAdapter.CommentUpdateListener
{
    public final CommentsFragment owner;

    public CommentUpdateCallback(CommentsFragment owner)
    {
        this.owner = owner;
    }
}
