/*
 * Robolectric tests for CommentsFragment, the panel the feed's comment button puts into
 * R.id.LeMeFragment. Each test starts the app through LeMe, either as a guest or as a stored
 * logged-in user, and opens video "1" with open(). It reads rows through holder() and text() and
 * checks the stub backend's "comments" array to see what reached the server. Video 1 starts with
 * two comments, newest first, so a posted comment lands at position 0.
 */
package com.app.limelightmediaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.app.limelightmediaapp.activities.ActivityUserLogin;
import com.app.limelightmediaapp.activities.LeMeActivity;
import com.app.limelightmediaapp.activities.MainActivity;
import com.app.limelightmediaapp.activities.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import app.content.CommentsFragment;
import app.ui.home.CommentsAdapter;
import app.util.AppUtils;
import stubs.backend.BackendServer;

/**
 * J33: the comments of a contest video as its comment button in the feed opens them: the paged list
 * with its count, posting, and deleting one's own.
 */
@RunWith(RobolectricTestRunner.class)
public class LeMeCommentsTest {

    @Test
    public void commentsShowWithTheirCountAndAPostedOneGoesOnTop() {
        // Starts as a logged-in user the stub server knows, with the right password, so posting is
        // accepted.
        MainActivity main = LeMe.startAs("cara@example.com", "secret3");
        CommentsFragment comments = open(LeMe.openFeed(main), "1");

        // The label is the loaded count followed by " comments".
        assertEquals("2 comments", comments.commentCount.getText().toString());
        assertEquals("Ann Example: Thank you!", text(comments, 0));
        assertEquals("Bob Sample: Great moves!", text(comments, 1));

        comments.messageEdit.setText("Lovely moves");
        comments.sendButton.performClick();
        // A successful post adds the comment to the adapter, raising the count from 2 to 3.
        AppHost.waitFor(() -> comments.commentAdapter.getItemCount() == 3);
        assertEquals("3 comments", comments.commentCount.getText().toString());
        assertEquals("Cara Test: Lovely moves", text(comments, 0));
        // After success the field is cleared and the send button comes back from its progress
        // state.
        assertEquals("", comments.messageEdit.getText().toString());
        assertEquals(View.VISIBLE, comments.sendButton.getVisibility());
        // The server keeps the video id, the poster's user id and the text.
        assertTrue(BackendServer.state().getAsJsonArray("comments").toString()
                .contains("\"VideoId\":\"1\",\"UserId\":\"cara@example.com\",\"Comment\":\"Lovely moves\""));
    }

    @Test
    public void aRefusedCommentGivesTheSendButtonBack() {
        // the password was changed on another device since this one logged in
        MainActivity main = LeMe.startAs("cara@example.com", "changed-elsewhere");
        CommentsFragment comments = open(LeMe.openFeed(main), "1");

        comments.messageEdit.setText("Lovely moves");
        comments.sendButton.performClick();
        // On refusal the send button returns and the progress indicator hides, with nothing added
        // locally or on the server.
        AppHost.waitFor(() -> comments.sendButton.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, comments.sendProgress.getVisibility());
        assertEquals(2, comments.commentAdapter.getItemCount());
        assertEquals(2, BackendServer.state().getAsJsonArray("comments").size());
    }

    @Test
    public void onlyOnesOwnCommentCanBeDeleted() {
        MainActivity main = LeMe.startAs("ann@example.com", "secret1");
        CommentsFragment comments = open(LeMe.openFeed(main), "1");

        // Only row 0, the logged-in user's own comment, shows a delete button.
        assertEquals(View.VISIBLE, holder(comments, 0).deleteButton.getVisibility());
        assertEquals(View.GONE, holder(comments, 1).deleteButton.getVisibility());
        holder(comments, 0).deleteButton.performClick();
        AppHost.waitFor(() -> comments.commentAdapter.getItemCount() == 1);
        // The label has no singular form, so one comment reads "1 comments".
        assertEquals("1 comments", comments.commentCount.getText().toString());
        assertEquals("Bob Sample: Great moves!", text(comments, 0));
        assertFalse(BackendServer.state().getAsJsonArray("comments").toString().contains("Thank you!"));
    }

    @Test
    public void aGuestSeesNoDeleteButtonsAndSendAsksForLogin() {
        // Started without a login, as a guest.
        CommentsFragment comments = open(LeMe.openFeed(LeMe.startApp()), "1");

        assertEquals(View.GONE, holder(comments, 0).deleteButton.getVisibility());
        assertEquals(View.GONE, holder(comments, 1).deleteButton.getVisibility());
        comments.messageEdit.setText("Hello");
        comments.sendButton.performClick();
        // The tap starts the login screen instead of posting anything.
        AppHost.started(ActivityUserLogin.class.getName());
        assertEquals(2, comments.commentAdapter.getItemCount());
        assertEquals(2, BackendServer.state().getAsJsonArray("comments").size());
    }

    @Test
    public void theNextTwentyLoadWhenTheListIsScrolledToItsEnd() throws Exception {
        MainActivity main = LeMe.startApp();
        // Posts 23 comments straight through the API as another user before the panel opens, so
        // video 1 has 25.
        for (int i = 1; i <= 23; i++) {
            AppUtils.getApiService().postComment(MyApplication.getInstance().getApiKey(), "bob@example.com",
                    AppUtils.hashPassword("secret2"), "Encore " + i, "1").execute();
        }
        CommentsFragment comments = open(LeMe.openFeed(main), "1");
        // Only the first page of 20 is loaded, and the label counts loaded comments, not the
        // server's 25.
        assertEquals("20 comments", comments.commentCount.getText().toString());
        // Newest first, so the last posted comment, number 23, is on top.
        assertEquals("Bob Sample: Encore 23", text(comments, 0));

        // Moves to row 19, the last loaded one, which is where the next page is asked for.
        comments.commentsList.scrollToPosition(19);
        AppHost.waitFor(() -> true);
        // the next frame tells the tree's scroll listeners of the scroll (Robolectric draws no frames)
        ReflectionHelpers.callInstanceMethod(comments.commentsList.getViewTreeObserver(), "dispatchOnScrollChanged");
        // The next page brings the remaining 5, giving 20 + 5 = 25.
        AppHost.waitFor(() -> comments.commentAdapter.getItemCount() == 25);
        assertEquals("25 comments", comments.commentCount.getText().toString());
        // The oldest of the original comments ends the list.
        assertEquals("Bob Sample: Great moves!", comments.commentAdapter.comments.getLast().getUserName() + ": " + comments.commentAdapter.comments.getLast().getComment());
    }

    /** Scrolls the feed to the video and taps its comment button. */
    static CommentsFragment open(LeMeActivity feed, String videoId) {
        // Linear search of the adapter's loaded videos. The id has to be among them, or the index
        // runs past the list.
        int position = 0;
        while (!feed.adapter.videos.get(position).getId().equals(videoId)) position++;
        feed.recyclerView.scrollToPosition(position);
        // Effectively final copy of the index for use in the lambdas below.
        int at = position;
        AppHost.waitFor(() -> LeMe.row(feed, at) != null);
        LeMe.row(feed, at).commentButton.performClick();
        AppHost.waitFor(() -> feed.getSupportFragmentManager().findFragmentById(R.id.LeMeFragment) instanceof CommentsFragment);
        CommentsFragment comments = (CommentsFragment) feed.getSupportFragmentManager().findFragmentById(R.id.LeMeFragment);
        // Returns only once the first page has loaded and row 0 is bound, so callers can read rows
        // straight away.
        AppHost.waitFor(() -> comments.commentAdapter.getItemCount() > 0 && holder(comments, 0) != null);
        return comments;
    }

    static CommentsAdapter.CommentViewHolder holder(CommentsFragment comments, int position) {
        // Null while the row is not laid out, which is why text() waits first.
        return (CommentsAdapter.CommentViewHolder) comments.commentsList.findViewHolderForAdapterPosition(position);
    }

    static String text(CommentsFragment comments, int position) {
        AppHost.waitFor(() -> holder(comments, position) != null);
        // Joins the name and message views with ": " to match the expected strings.
        return holder(comments, position).usernameView.getText() + ": " + holder(comments, position).messageView.getText();
    }
}
