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

import d.b.c.h_2;
import d.h.b.f_2;
import d.s.b.u;

import app.api.ApiService;
import app.content.VideoActionsCallback;
import app.content.VideoLoadCallback;
import app.content.VideoScrollListener;
import app.content.WatchVideosBackClickListener;
import app.ui.home.WatchVideoAdapter;

import e.g.a.b.a0;
import e.g.a.b.i1.g0;
import e.g.a.b.n0;
import e.g.a.b.q0;
import e.g.a.b.w0;
import e.g.c.k_2;
import e.g.c.t;

import java.util.ArrayList;

public class FragmentWatchVideos extends h_2 implements q0.a, View.OnClickListener{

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
    public w0 player;
    public w0 secondPlayer;
    public int currentIndex;
    public m.b<t> commentCall=null;
    public m.b<t> pendingCall=null;
    public m.b<t> extraCall=null;
    public ImageView playButton;

    public PlayerView playerView=null;
    public String videoId;
    public ApiService api= f_2.H();
    public static final int DEFAULT_POSITION = 0;

    @Override
    public void onClick(View v) {
        int id= v.getId();
        if (id == R.id.send_btn) {
            String comment=commentEdit.getText().toString().trim();
            if (!comment.isEmpty()) {
                sendProgress.setVisibility(View.VISIBLE);
                sendButton.setVisibility(View.GONE);
                if (application.isLoggedIn()) {
                    UserInfo userInfo=new k_2().d(application.getUserInfo(),UserInfo.class);
                    if (userInfo != null) {
                        if (commentCall!=null) {
                            if (commentCall.r()) {
                                commentCall.cancel();
                                commentCall=null;
                            }
                        }
                       commentCall=api.postComment(application.getApiKey(),userInfo.Email,application.getPasswordMD5(),comment,videoId);
                       commentCall.u(new VideoLoadCallback(this));
                    }
                }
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
            videos = (ArrayList<LeMeVideo>) intent.getSerializableExtra("arraylist");
            startPosition = intent.getIntExtra("position", 0);

            recyclerView = (RecyclerView) findViewById(R.id.recylerview);
            layoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(false);
            u snapHelper = new u();
             snapHelper.a(recyclerView);

            adapter = new WatchVideoAdapter(context, videos);
            adapter.listener = new VideoActionsCallback(this);

            adapter.i(true);
            recyclerView.setAdapter(adapter);
            recyclerView.i(new VideoScrollListener(this));
            recyclerView.j0(startPosition);
        }

        findViewById(R.id.Goback).setOnClickListener(new WatchVideosBackClickListener(this));

        RelativeLayout layout=(RelativeLayout)findViewById(R.id.write_layout);
        commentEdit=(EditText)findViewById(R.id.comment_edit);
        sendButton=(ImageButton)findViewById(R.id.send_btn);
        sendButton.setOnClickListener(this);
        sendProgress=(ProgressBar)findViewById(R.id.send_progress);

    }

    @Override
    public void C(g0 trackGroups, e.g.a.b.k1.h_2 trackSelections) {

    }

    @Override
    public void F(boolean enabled) {

    }

    @Override
    public void H(n0 playbackParameters) {

    }

    @Override
    public void c() {

    }

    @Override
    public void f(boolean playWhenReady, int playbackState) {
        switch (playbackState){
            case 3: // ready
                progressBar.setVisibility(View.GONE);
                break;
            case 2: // buffering
                progressBar.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void g(boolean enabled) {

    }

    @Override
    public void i(int reason) {

    }

    @Override
    public void o(int reason) {

    }

    @Override
    public void p(a0 error) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (player!=null)
            player.L();

        if (secondPlayer != null) {
            secondPlayer.L();
            secondPlayer =null;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (player!=null) {
            playButton.setVisibility(View.VISIBLE);
            player.d(false);
        }

    }

    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public void onStop() {
        super.onStop();
        if (player!=null) {
            playButton.setVisibility(View.VISIBLE);
            player.d(false);
        }

    }


}
