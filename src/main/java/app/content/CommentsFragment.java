/*
 * Shows the comments of one video and loads them from the server in pages of twenty. onCreateView
 * reads the video id from the arguments, wires the list, adapter, scroll listener and send button,
 * then loads the first page. loadComments uses the id of the last comment shown as a cursor for
 * the next page and appends what comes back. The adapter's comments list is shared state: the
 * paging code and the post and delete callbacks all edit it and then rewrite commentCount.
 */
package app.content;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.activities.MyApplication;
import com.app.limelightmediaapp.models.Comment;
import com.app.limelightmediaapp.models.CommentsCollection;
import com.app.limelightmediaapp.models.UserInfo;

import java.util.List;

import app.api.ApiService;
import app.ui.home.CommentsAdapter;
import app.util.AppUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

@SuppressLint("ValidFragment")
public class CommentsFragment extends Fragment {
    /**
     * Obtained once in the constructor and used for every comment request.
     */
    public final ApiService api;
    public View rootView;
    public FrameLayout commentScreen;
    public TextView commentCount;
    public CommentsAdapter commentAdapter;
    public RecyclerView commentsList;
    public EditText messageEdit;
    public ImageButton sendButton;
    public ProgressBar sendProgress;
    public String videoId;
    public MyApplication app;
    /**
     * Starts at zero, and loadComments only adds to it: each successful page adds its count field,
     * and the label shows the running sum.
     */
    public long totalCount;
    /**
     * The latest paging request, kept so that a new load can cancel it.
     */
    public Call<JsonObject> loadCall;
    public Call<JsonObject> postCall;
    public Call<JsonObject> pendingCall;

    public CommentsFragment(int reply) {
        api = AppUtils.getApiService();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_comment, container, false);
        this.app = MyApplication.getInstance();
        commentScreen = rootView.findViewById(R.id.comment_screen);
        commentScreen.setOnClickListener(new CommentScreenClickListener(this));
        rootView.findViewById(R.id.GoBack).setOnClickListener(new ActivityBackClickListener(this));

        // Arguments are optional; without them videoId stays null and is sent as it is in the
        // comment request.
        Bundle bundle = getArguments();
        if (bundle != null) {
            videoId = bundle.getString("video_id");
            bundle.getString("user_id");
        }

        commentCount = rootView.findViewById(R.id.comment_count);
        commentsList = rootView.findViewById(R.id.recylerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        commentsList.setLayoutManager(layoutManager);
        // Rows are inserted and removed at run time, so the list is not told its size is fixed.
        commentsList.setHasFixedSize(false);

        // Stays empty when nobody is logged in or the stored user info parses to null; the adapter
        // then receives the empty string.
        String userEmail = "";
        if (this.app.isLoggedIn()) {
            UserInfo user = new Gson().fromJson(this.app.getUserInfo(), UserInfo.class);
            if (user != null)
                userEmail = user.Email;
        }

        Context context = getContext();
        commentAdapter = new CommentsAdapter(context, userEmail, new CommentHandler(this));
        commentsList.setAdapter(commentAdapter);
        commentAdapter.updateListener = new CommentUpdateCallback(this);
        // The scroll listener gets the same layout manager the list uses, so it reads positions
        // from this list.
        commentsList.getViewTreeObserver().addOnScrollChangedListener(new ScrollEndListener(this, layoutManager));

        this.messageEdit = this.rootView.findViewById(R.id.message_edit);
        this.sendProgress = this.rootView.findViewById(R.id.send_progress);
        this.sendButton = this.rootView.findViewById(R.id.send_btn);
        this.sendButton.setOnClickListener(new CommentPostClickListener(this));

        // An argument of 0 sends an empty cursor, which requests the first page.
        this.loadComments(0);
        return this.rootView;
    }

    /**
     * Values of i above zero request the next page; zero or less requests the first. For a next
     * page, the id of the last comment in the adapter is sent as the cursor. For example, with 20
     * rows shown, the 20th row's id is sent and the returned items are appended after it.
     */
    public void loadComments(int i) {
        // isExecuted becomes true once a call is enqueued, so a request that was already started
        // is cancelled before the new one replaces it.
        if (loadCall != null && loadCall.isExecuted()) {
            loadCall.cancel();
            loadCall = null;
        }

        String lastCommentId = "";
        if (i > 0) {
            CommentsAdapter ca = this.commentAdapter;
            // If the list is empty, or its last entry is null, the cursor stays empty and the
            // request is the same as a first load.
            if (ca.comments != null && ca.comments.size() > 0) {
                Comment lastComment = ca.comments.get(ca.comments.size() - 1);
                if (lastComment != null)
                    lastCommentId = lastComment.getCommentId();
            }
        }

        String languageId = AppUtils.getLanguageId(app.getLanguages());
        // The page size of 20 here matches the short-page check in the response handler.
        loadCall = api.getVideoComments(app.getApiKey(), languageId, videoId, lastCommentId, 20);
        loadCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    CommentsCollection comments = new Gson().fromJson(response.body(), CommentsCollection.class);
                    totalCount += comments.getCount();
                    commentCount.setText(new StringBuffer(String.valueOf(totalCount)).append(" ").append(getResources().getString(R.string.txt_comments)));
                    if (comments.getComments().size() > 0) {
                        // A non-empty page shorter than 20 gets the same adapter flag changes as
                        // an empty page, then is appended as usual.
                        if (comments.getComments().size() != 20) {
                            CommentsAdapter ca = commentAdapter;
                            ca.pendingRemoval = false;
                            ca.refreshing = true;
                            ca.removeNullComments();
                        }

                        CommentsAdapter ca = commentAdapter;
                        List<Comment> items = comments.getComments();
                        // removeNullComments runs before getItemCount is read, so start is
                        // measured after that removal. The new items are added at the end and
                        // announced as the range from start to start + count - 1.
                        ca.removeNullComments();
                        int start = ca.getItemCount(), count = items.size();
                        ca.comments.addAll(items);
                        ca.notifyItemRangeInserted(start, count);
                    } else {
                        CommentsAdapter ca = commentAdapter;
                        ca.pendingRemoval = false;
                        ca.refreshing = true;
                        ca.removeNullComments();
                    }
                }
            }

            // On a network failure the list and the label stay as they were.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    /**
     * Receives the actions of the comment rows; the delete action reaches the fragment through it.
     */
    public static class CommentHandler implements CommentsAdapter.CommentActionListener {
        public final CommentsFragment fragment;

        public CommentHandler(CommentsFragment fragment) {
            this.fragment = fragment;
        }
    }
}
