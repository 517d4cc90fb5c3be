package app.content;

import android.content.Intent;
import android.view.View;

import com.app.limelightmediaapp.activities.ActivityUserLogin;
import com.app.limelightmediaapp.models.UserInfo;
import com.google.gson.Gson;

/**
 * Sends the typed comment for the fragment's video; CommentPostCallback adds it to the list.
 */
public final class CommentPostClickListener implements View.OnClickListener {
    public final CommentsFragment fragment;

    public CommentPostClickListener(CommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Trimmed first, so a message of only spaces counts as empty.
        String comment = fragment.messageEdit.getText().toString().trim();
        // An empty message sends nothing; a guest is sent to log in, as for the other LeMe actions.
        if (comment.isEmpty()) {
            return;
        }
        if (!fragment.app.isLoggedIn()) {
            fragment.startActivity(new Intent(view.getContext(), ActivityUserLogin.class));
            return;
        }
        UserInfo user = new Gson().fromJson(fragment.app.getUserInfo(), UserInfo.class);
        // Without readable user info there is no email to send, so the post is dropped.
        if (user == null) {
            return;
        }
        // The send button is swapped for the progress spinner while the request is on its way.
        fragment.sendProgress.setVisibility(View.VISIBLE);
        fragment.sendButton.setVisibility(View.GONE);
        // A comment still being sent is cancelled, so only this one replies to the fragment.
        if (fragment.postCall != null && fragment.postCall.isExecuted()) {
            fragment.postCall.cancel();
            fragment.postCall = null;
        }
        fragment.postCall = fragment.api.postComment(fragment.app.getApiKey(), user.Email,
                fragment.app.getPasswordMD5(), comment, fragment.videoId);
        fragment.postCall.enqueue(new CommentPostCallback(fragment, user));
        // Cleared only after the text was read and queued, so the sent comment is not lost.
        fragment.messageEdit.setText("");
    }
}
