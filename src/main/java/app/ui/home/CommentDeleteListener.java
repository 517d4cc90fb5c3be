/*
 * Click handler for a comment's delete control in CommentsAdapter. It reaches the owning
 * CommentsFragment through the adapter's click listener, which must be a
 * CommentsFragment.CommentHandler. It then cancels the fragment's executed pending request and
 * sends removeComment with the stored API key, user email, password hash, comment id and video id.
 * CommentDeleteCallback receives the fragment and this row's position.
 */
package app.ui.home;

import android.util.Log;
import android.view.View;

import app.content.CommentDeleteCallback;
import app.content.CommentsFragment;
import com.app.limelightmediaapp.models.Comment;
import com.app.limelightmediaapp.models.UserInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import retrofit2.Call;

public final class CommentDeleteListener implements View.OnClickListener {
    public final CommentsAdapter adapter;
    public final int position;
    public final Comment comment;

    public CommentDeleteListener(CommentsAdapter adapter, int position, Comment comment) {
        this.adapter = adapter;
        this.position = position;
        this.comment = comment;
    }

    @Override
    public final void onClick(View view) {
        CommentsFragment fragment = ((CommentsFragment.CommentHandler) adapter.clickListener).fragment;
        Call<JsonObject> pendingCall = fragment.pendingCall;
        if (pendingCall != null && pendingCall.isExecuted()) {
            fragment.pendingCall.cancel();
            fragment.pendingCall = null;
        }

        // The user info is stored in the application as JSON and is parsed again on each click.
        UserInfo userInfo = new Gson().fromJson(fragment.app.getUserInfo(), UserInfo.class);

        Log.d("callToRemoveComment: ", comment.toString());

        fragment.pendingCall = fragment.api.removeComment(fragment.app.getApiKey(), userInfo.Email,
                fragment.app.getPasswordMD5(), comment.getCommentId(), fragment.videoId);
        fragment.pendingCall.enqueue(new CommentDeleteCallback(fragment, position));
    }
}
