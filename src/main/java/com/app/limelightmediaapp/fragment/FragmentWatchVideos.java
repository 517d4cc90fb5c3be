/*
 * Full-screen, vertically paged video feed with a comment box. onCreate reads the video list and
 * start position from the launching intent, shows them in a RecyclerView snapped one item per
 * page, and hands this activity to the adapter's action callback, the scroll listener and the
 * back-button listener. The send button posts a comment for videoId through the API service, and
 * WatchCommentCallback receives the reply. Player state changes toggle the loading spinner; pause
 * and stop halt playback, and destroy releases both players held in its fields.
 */
package com.app.limelightmediaapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.activities.MyApplication;
import com.app.limelightmediaapp.models.LeMeVideo;
import com.app.limelightmediaapp.models.UserInfo;
import com.google.android.exoplayer2.ui.PlayerView;

import androidx.appcompat.app.AppCompatActivity;
import app.util.AppUtils;
import androidx.recyclerview.widget.PagerSnapHelper;

import app.api.ApiService;
import app.content.VideoActionsCallback;
import app.content.WatchCommentCallback;
import app.content.VideoScrollListener;
import app.content.WatchVideosBackClickListener;
import app.ui.home.WatchVideoAdapter;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class FragmentWatchVideos extends AppCompatActivity implements Player.EventListener, View.OnClickListener{

    public Context context;
    public RecyclerView recyclerView;
    public ArrayList<LeMeVideo> videos;
    public int startPosition=0;
    public int playingPosition=-1;
    public LinearLayoutManager layoutManager;
    public WatchVideoAdapter adapter;
    public ProgressBar progressBar;
    public EditText commentEdit;
    public ImageButton sendButton;
    public ProgressBar sendProgress;
    public MyApplication application;
    public SimpleExoPlayer player;
    public SimpleExoPlayer secondPlayer;
    public int currentIndex;
    /**
     * Holds the in-flight comment request so that a later send can cancel it before replacing it.
     */
    public retrofit2.Call<JsonObject> commentCall=null;
    public retrofit2.Call<JsonObject> pendingCall=null;
    public retrofit2.Call<JsonObject> extraCall=null;
    public retrofit2.Call<JsonObject> likeCall=null;
    public retrofit2.Call<JsonObject> followCall=null;
    public int selectedPosition;
    public static int initialIndex;
    public ImageView playButton;

    public PlayerView playerView=null;
    public String videoId;
    /**
     * The API service is obtained once, when the activity object is constructed.
     */
    public ApiService api= AppUtils.getApiService();
    public static final int DEFAULT_POSITION = 0;

    @Override
    public void onClick(View v) {
        int id= v.getId();
        if (id == R.id.send_btn) {
            String comment=commentEdit.getText().toString().trim();
            // A blank or whitespace-only comment does nothing. Otherwise the spinner replaces the
            // send button while the request is made.
            if (!comment.isEmpty()) {
                sendProgress.setVisibility(View.VISIBLE);
                sendButton.setVisibility(View.GONE);
                if (application.isLoggedIn()) {
                    UserInfo userInfo=new Gson().fromJson(application.getUserInfo(),UserInfo.class);
                    if (userInfo != null) {
                        // A previous call is cancelled and cleared only if it has already been
                        // executed; one that was created but never enqueued is simply overwritten.
                        if (commentCall!=null) {
                            if (commentCall.isExecuted()) {
                                commentCall.cancel();
                                commentCall=null;
                            }
                        }
                       // The API key, the user's email and the stored MD5 password authenticate
                       // the post, which is tied to videoId.
                       commentCall=api.postComment(application.getApiKey(),userInfo.Email,application.getPasswordMD5(),comment,videoId);
                       commentCall.enqueue(new WatchCommentCallback(this));
                       // Returning here keeps the spinner visible while the request is in flight.
                       return;
                    }
                }
                // No stored user: nothing is sent, so the send button comes back.
                sendProgress.setVisibility(View.GONE);
                sendButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_watchvideo);

        context = this;
        progressBar = (ProgressBar) findViewById(R.id.p_bar);
        application= MyApplication.getInstance();

        playButton = (ImageView) findViewById(R.id.playButton);


        Intent intent = getIntent();
        if (intent != null) {
            // Unchecked cast of the serialized list. If the extra is missing, the adapter receives
            // null.
            videos = (ArrayList<LeMeVideo>) intent.getSerializableExtra("arraylist");
            // Defaults to the first video, position 0, when no position extra is given.
            startPosition = intent.getIntExtra("position", DEFAULT_POSITION);

            recyclerView = (RecyclerView) findViewById(R.id.recylerview);
            layoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(false);
            // PagerSnapHelper makes each fling settle on exactly one item, so the list scrolls
            // video by video.
            PagerSnapHelper snapHelper = new PagerSnapHelper();
             snapHelper.attachToRecyclerView(recyclerView);

            adapter = new WatchVideoAdapter(context, videos);
            // The action callback receives this activity, so it can read and set its public
            // fields.
            adapter.listener = new VideoActionsCallback(this);

            // Stable ids must be enabled before setAdapter; RecyclerView throws if they are
            // changed while an adapter has observers.
            adapter.setHasStableIds(true);
            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(new VideoScrollListener(this));
            // Jumps straight to the chosen video without animating through the ones before it.
            recyclerView.scrollToPosition(startPosition);
        }

        findViewById(R.id.Goback).setOnClickListener(new WatchVideosBackClickListener(this));

        RelativeLayout layout=(RelativeLayout)findViewById(R.id.write_layout);
        commentEdit=(EditText)findViewById(R.id.comment_edit);
        sendButton=(ImageButton)findViewById(R.id.send_btn);
        sendButton.setOnClickListener(this);
        sendProgress=(ProgressBar)findViewById(R.id.send_progress);

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, com.google.android.exoplayer2.trackselection.TrackSelectionArray trackSelections) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean enabled) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Only the ready and buffering states change the spinner; idle and ended leave it as it
        // was.
        switch (playbackState){
            case Player.STATE_READY:
                progressBar.setVisibility(View.GONE);
                break;
            case Player.STATE_BUFFERING:
                progressBar.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onLoadingChanged(boolean enabled) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onRepeatModeChanged(int reason) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Both players are released on destroy because the activity will not play again.
        if (player!=null)
            player.release();

        if (secondPlayer != null) {
            secondPlayer.release();
            secondPlayer =null;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Only playWhenReady is cleared, so the player keeps its position; the play button is
        // shown so the user can resume.
        if (player!=null) {
            playButton.setVisibility(View.VISIBLE);
            player.setPlayWhenReady(false);
        }

    }

    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public void onStop() {
        super.onStop();
        // Same as onPause: playback halts at its current position and the play button reappears.
        if (player!=null) {
            playButton.setVisibility(View.VISIBLE);
            player.setPlayWhenReady(false);
        }

    }


}
