/*
 * Applies the server answer to deleting one comment from a CommentsFragment. On a successful
 * response it removes the row at the stored position from the adapter's list, announces the
 * removal, and rewrites the count label from the adapter's new item count; a failed call changes
 * nothing.
 */
package app.content;

import com.app.limelightmediaapp.R;

import app.ui.home.CommentsAdapter;
import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

public class CommentDeleteCallback implements Callback<JsonObject> {
    public final CommentsFragment fragment;
    /**
     * Index into commentAdapter.comments taken when the delete was requested, used unchanged when
     * the reply arrives.
     */
    public final int position;

    public CommentDeleteCallback(CommentsFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        if (response.isSuccessful()) {
            CommentsAdapter ca = fragment.commentAdapter;
            final int pos = position;
            ca.comments.remove(pos);
            ca.notifyItemRangeRemoved(pos, 1);
            // The label is the item count after removal, a space, then the comments string; for
            // example, 5 rows become 4 and the label starts with "4 ".
            fragment.commentCount.setText(new StringBuffer(String.valueOf(fragment.commentAdapter.getItemCount())).append(" ").append(fragment.getResources().getString(R.string.txt_comments)));
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {

    }
}
