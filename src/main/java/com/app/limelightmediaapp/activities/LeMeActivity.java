/*
 * Shows a full-screen feed of videos in a vertical RecyclerView, one row per screen, and plays the
 * row the user has scrolled to with ExoPlayer. The scroll listener works out the current page from
 * the scroll offset. On each page change it releases the old player, builds a cached player for
 * the new row, prepares the next row in a second player, posts a contest hit, and asks for more
 * items once the last row is visible. Items come either from startLoading, which hands the real
 * load to ContestLoadTask after a short delay, or from a link lookup whose result goes to
 * LeMeVideoCallback. Each pending Retrofit call is kept in a field so it can be cancelled before
 * it is replaced and again in onDestroy.
 */
package com.app.limelightmediaapp.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.models.APIError;
import com.app.limelightmediaapp.models.ContestInfo;
import com.app.limelightmediaapp.models.LeMeVideo;
import com.app.limelightmediaapp.models.UserInfo;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.gson.Gson;

import app.util.AppUtils;
import androidx.recyclerview.widget.PagerSnapHelper;

import app.listeners.LeMeBackClickListener;
import app.listeners.LeMeRequestCallback;
import app.listeners.LeMeVideoCallback;
import app.listeners.NoOpClickListener;
import app.listeners.RefreshStateTask;
import app.listeners.ContestLoadTask;
import app.listeners.SwipeRefreshListener;
import app.listeners.VideoTouchListener;
import app.ui.home.LemeVideoAdapter;
import app.content.ProfileFragment;
import app.api.ApiService;
import app.media.CachedDataSourceFactory;

import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeMeActivity extends AppCompatActivity
        implements Player.EventListener {
    
    /**
     * Read from the "keepAlive" intent extra in onCreate, and false when that extra is absent.
     */
    public boolean keepAlive = false;
    public static final int DEFAULT_POSITION = 0;
    public ApiService apiService = AppUtils.getApiService();
    /**
     * Together with adapter.loading, this stops the scroll listener from starting another page
     * load while one is already running.
     */
    public boolean loadingMore = false;
    /**
     * The video handed in through the intent. When the screen is opened from a notification, it is
     * rebuilt from serialized bytes, and it is null if that fails.
     */
    public LeMeVideo pendingVideo = null;
    /**
     * Each call is held so that it can be cancelled before a new request of the same kind replaces
     * it, and again when the activity is destroyed.
     */
    public Call<JsonObject> pendingCall, urlCall, likeCall, contestCall = null;
    public String userEmail;
    public boolean fromNotification = false;
    public MyApplication app;
    public RecyclerView recyclerView;
    public View.OnClickListener itemClickListener;
    public LemeVideoAdapter adapter;
    public LinearLayoutManager layoutManager;
    /**
     * The page index last computed in onScrolled. It starts at 0, so scroll events that still
     * compute page 0 do not build a player.
     */
    public int currentPosition;
    public ProgressBar progressBar;
    /**
     * currentPlayer is the player attached to the visible row, with this activity as its listener.
     * nextPlayer is only prepared for the row below it.
     */
    public SimpleExoPlayer nextPlayer, currentPlayer;
    /**
     * The player view of the row that last received a player. It is hidden when another row takes
     * over.
     */
    public PlayerView playerView = null;
    public ImageView playButton;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * After the first contest hit is posted, this flag and a non-null contestCall together stop
     * any further hits.
     */
    public boolean contestRequested = false;
    /**
     * Counts page changes and wraps back to 0: at 6 the next increment makes 7, which is above 6,
     * so the counter resets to 0. Its values stay in the range 0 to 6.
     */
    public int requestCounter;

    /**
     * The adapter's callback into this screen: the item listeners reach the activity through it.
     */
    public static class LeMeActivityListener implements LemeVideoAdapter.LemeAdapterCallback {
        public final LeMeActivity activity;

        public LeMeActivityListener(LeMeActivity activity) {
            this.activity = activity;
        }

        public LeMeActivity getActivity() {
            return activity;
        }
    }

    /**
     * Swaps the LeMeFragment container for a ProfileFragment that receives the user and video
     * details as arguments. The transaction is added to the back stack, so onBackPressed pops it
     * before it ever leaves the screen. The pop animations play the enter animations in reverse.
     */
    public static void showDetailFragment(LeMeActivity activity, String userId, String name, String imageURL, String videoTitle) {
        Fragment fragment = new ProfileFragment();
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right);
        Bundle bundle = new Bundle();
        bundle.putString("UserId", userId);
        bundle.putString("UserName", name);
        bundle.putString("UserImage", imageURL);
        bundle.putString("Description", videoTitle);
        fragment.setArguments(bundle);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.replace(R.id.LeMeFragment, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Removes this activity as a listener before releasing, so the released player no longer
     * drives the spinner or keep-screen-on. Setting the field to null lets later checks see that
     * there is no player. nextPlayer is left untouched.
     */
    public final void releasePlayer() {
        if (currentPlayer != null) {
            currentPlayer.removeListener(this);
            currentPlayer.release();
            currentPlayer = null;
        }
    }

    /**
     * Passing false posts RefreshStateTask to the swipe layout's message queue. Passing true adds
     * a placeholder row, but only when the list already has items, and sets adapter.loading so the
     * scroll listener does not ask again. In both cases ContestLoadTask runs 100 ms later on this
     * thread's Handler.
     */
    public final void startLoading(boolean loadMore) {
        if (!loadMore) {
            swipeRefresh.post(new RefreshStateTask(this, true));
        } else {
            if (adapter.getItemCount() != 0) {
                // A null item shows the loading row at the end of the list
                adapter.videos.add(null);
                // This index is the row just appended: with 10 videos the count becomes 11, so row
                // 10 is notified.
                adapter.notifyItemInserted(adapter.getItemCount() - 1);
                adapter.loading = true;
            }
        }
        new Handler().postDelayed(new ContestLoadTask(this, loadMore), 100L);
    }

    @Override
    public void onBackPressed() {
        // The count is read before popping, so a pop never triggers the MainActivity launch
        // further down.
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if (count > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            // Only when no fragment is stacked does the session get cleared, the player released
            // and the activity finished.
            SessionHelper.clearSession();
            releasePlayer();
            finish();
        }
        // If the screen came from a notification and is closing now, MainActivity is started as it
        // goes.
        if (fromNotification && count == 0) {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar so each row can fill the screen, which the page arithmetic in
        // onScrolled depends on.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_le_me);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        playButton = (ImageView) findViewById(R.id.playButton);
        recyclerView = (RecyclerView) findViewById(R.id.recylerview);
        layoutManager = new LinearLayoutManager(LeMeActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(false);
        app = MyApplication.getInstance();
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // The snap helper makes every fling settle on exactly one row, so the scroll offset
        // becomes a whole multiple of the list height.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        // Gson returns null when no user info is stored. In that case userEmail stays null and is
        // sent as it is with the link lookup.
        UserInfo userInfo = new Gson().fromJson(app.getUserInfo(), UserInfo.class);
        if (userInfo != null) {
            userEmail = userInfo.Email;
            app.getPasswordMD5();
        }
        itemClickListener = new LeMeBackClickListener(this);

        // Contest info is parsed here for the adapter, and parsed again on each page change before
        // a contest hit is posted.
        ContestInfo contestInfo = new Gson().fromJson(app.getContestInfo(), ContestInfo.class);

        adapter = new LemeVideoAdapter(new ArrayList<LeMeVideo>(), itemClickListener, contestInfo,
                app.getLeMeAdInfo());

        recyclerView.setAdapter(adapter);
        adapter.callback = new LeMeActivityListener(this) {
        };
        String appURL = this.getIntent().getStringExtra("AppURL");

        // Defaults to false when the intent has no such extra.
        keepAlive = this.getIntent().getBooleanExtra("keepAlive", false);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView,
                                             int scrollState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                playButton.setVisibility(View.GONE);

                // Integer division maps the offset to a page. For example, with a height of 1920,
                // an offset of 3840 gives page 2, while a mid-scroll offset of 2900 still gives
                // page 1. The page therefore changes only when a full screen has been crossed.
                int position = recyclerView.computeVerticalScrollOffset() / recyclerView.getHeight();

                if (position != currentPosition) {
                    currentPosition = position;
                    // The old player is released before a new one is built, so at most one player
                    // is attached to a row.
                    releasePlayer();

                    int positionToShow = currentPosition;

                    if (adapter.videos != null) {

                        LeMeVideo leMeVideo = adapter.videos.get(positionToShow);

                        // Null rows are loading placeholders, and rows whose language id is -1
                        // also get no player.
                        if (leMeVideo != null && leMeVideo.getLanguageId() != -1) {

                            // Any player that was prepared for the previous page's next row is
                            // discarded on each page change.
                            if (nextPlayer != null) {

                                nextPlayer.release();
                                nextPlayer = null;

                            }

                            // Prepare the following video ahead of time in a second player
                            if (currentPosition + 1 < adapter.getItemCount()) {

                                if (adapter.videos.get(currentPosition + 1) != null &&
                                        adapter.videos.get(currentPosition + 1).getLanguageId() != -1) {

                                    String next_url = adapter.videos.get(currentPosition + 1).getUrl();

                                    // This player is only prepared. It is never attached to a view
                                    // or played here, and it is released on the next page change
                                    // or in onDestroy.
                                    nextPlayer = new SimpleExoPlayer.Builder(LeMeActivity.this).setTrackSelector(new DefaultTrackSelector()).build();

                                    // 1024 * 1024 * 1024 is 1,073,741,824, which is still within
                                    // int range.
                                    DataSource.Factory cacheDataSourceFactory = new CachedDataSourceFactory(LeMeActivity.this, 1024 * 1024 * 1024, 100 * 1024 * 1024);
                                    MediaSource videoSource1 = new ProgressiveMediaSource.Factory(cacheDataSourceFactory,
                                            new DefaultExtractorsFactory()).createMediaSource(Uri.parse(next_url));

                                    nextPlayer.prepare(videoSource1);

                                }
                            }

                            String videoUrl = leMeVideo.getUrl();

                            SimpleExoPlayer mPlayer;
                            RenderersFactory renderersFactory = new DefaultRenderersFactory(LeMeActivity.this);

                            SimpleExoPlayer.Builder builder = new SimpleExoPlayer.Builder(LeMeActivity.this, renderersFactory);

                            mPlayer = builder.build();

                            DataSource.Factory cacheDataSourceFactory = new CachedDataSourceFactory(LeMeActivity.this, 1024 * 1024 * 1024, 100 * 1024 * 1024);
                            MediaSource videoSource = new ProgressiveMediaSource.Factory(cacheDataSourceFactory,
                                    new DefaultExtractorsFactory()).createMediaSource(Uri.parse(videoUrl));
                            mPlayer.prepare(videoSource);

                            // The repeat mode loops the single clip for as long as the row stays
                            // on screen.
                            mPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);

                            // With this activity registered as its listener, the player's state
                            // changes reach onPlayerStateChanged, which drives the spinner and
                            // keep-screen-on.
                            mPlayer.addListener(LeMeActivity.this);

                            // This returns null when the row has not been laid out yet. In that
                            // case nothing is attached and the player is released below.
                            View v = layoutManager.findViewByPosition(positionToShow);
                            if (v != null) {

                                if (playerView != null)
                                    playerView.setVisibility(View.INVISIBLE);

                                playerView = v.findViewById(R.id.player_view);

                                if (playerView != null) {
                                    playerView.setPlayer(mPlayer);
                                    playButton.setVisibility(View.VISIBLE);
                                    // The player is held paused while it is being wired to the
                                    // row, and is started further down once the contest hit has
                                    // been handled.
                                    mPlayer.setPlayWhenReady(false);

                                    currentPlayer = mPlayer;
                                    // Setting a click listener makes the view clickable. Touch
                                    // handling for the video is done by VideoTouchListener.
                                    playerView.setOnClickListener(NoOpClickListener.INSTANCE);

                                    RelativeLayout mainLayout = (RelativeLayout) v.findViewById(R.id.main_layout);

                                    playerView.setOnTouchListener(new VideoTouchListener(LeMeActivity.this, positionToShow,
                                            mPlayer, leMeVideo, mainLayout));

                                    String contest_id = leMeVideo.getId();

                                    ContestInfo contestInfo = new Gson().fromJson(app.getContestInfo(), ContestInfo.class);
                                    ApiService apiService = AppUtils.getApiService();
                                    // A hit is posted only while no contest call is held or the
                                    // flag is still false. After the first post, both conditions
                                    // fail on every later page.
                                    if (contestInfo != null && (contestCall == null || contestRequested == false)) {
                                        if (contestCall != null && contestCall.isExecuted()) {
                                            contestCall.cancel();
                                            contestCall = null;
                                        }
                                        // This local variable shadows the field, which is assigned
                                        // on the next line so that onDestroy can cancel the call.
                                        Call<JsonObject> contestCall = apiService.postContestHit(LeMeActivity.this.app.getApiKey(), contestInfo.ContestNumber, contest_id);
                                        LeMeActivity.this.contestCall = contestCall;

                                        //change the flag to tell we have executed this step
                                        contestRequested = true;

                                        contestCall.enqueue(new LeMeRequestCallback(LeMeActivity.this));
                                    }

                                    requestCounter++;
                                    if (requestCounter > 6) {
                                        requestCounter = 0;
                                    }
                                    currentPlayer.setPlayWhenReady(true);
                                    playButton.setVisibility(View.GONE);
                                }
                            }
                            // A player that no laid-out row took is let go at once
                            if (currentPlayer != mPlayer) {
                                mPlayer.release();
                            }
                        }
                    }
                }

                // Asks for more items when the last adapter row is visible and no load is running.
                // For example, with 5 items and last visible position 4, startLoading(true) is
                // called.
                if (!adapter.loading && !loadingMore) {
                    if (layoutManager.findLastVisibleItemPosition()
                            == adapter.getItemCount() - 1) {
                        startLoading(true);
                    }

                }

            }
        });

        //Swipe refresh
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        // Moves the refresh spinner's end position 200 px down from the top.
        swipeRefresh.setProgressViewOffset(false, 0, 200);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshListener(this));

        if (appURL == null) {
            //Check if app came from notification and process intent
            fromNotification = this.getIntent().getBooleanExtra("fromNotification", false);
            // From a notification, the extra is a byte array that holds a serialized LeMeVideo.
            // Any class or stream error leaves pendingVideo null.
            if (fromNotification == true) {
                try {
                    byte[] bytesExtra = (byte[]) getIntent().getSerializableExtra("key.EXTRA_OBJC");
                    ByteArrayInputStream inputStream = new ByteArrayInputStream(bytesExtra);
                    ObjectInputStream inputStream1 = new ObjectInputStream(inputStream);

                    pendingVideo = (LeMeVideo) inputStream1.readObject();
                } catch (ClassNotFoundException | IOException exception) {
                    pendingVideo = null;
                }
            } else {
                // Otherwise the extra is the LeMeVideo object itself.
                pendingVideo = (LeMeVideo) this.getIntent().getSerializableExtra("key.EXTRA_OBJC");
            }

            // Starts the first load in refresh mode, without a placeholder row.
            startLoading(false);
        }
        //If there is a url, look up the video behind it
        else {
            ApiService apiService1 = AppUtils.getApiService();
            // Any earlier lookup is cancelled first, so only one link request is ever pending.
            if (urlCall != null && urlCall.isExecuted()) {
                urlCall.cancel();
                urlCall = null;
            }

            urlCall = apiService1.getLinkLeme(app.getApiKey(), appURL, userEmail);
            urlCall.enqueue(new LeMeVideoCallback(this));
        }

    }


    /**
     * Of the player callbacks below, only onPlayerStateChanged acts. The others are empty or defer
     * to the interface defaults.
     */
    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        Player.EventListener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    /**
     * A non-zero like means liked. When the request succeeds, the stored count moves by one in
     * that direction: a count of 10 becomes 11 when liked, or 9 when not. The like button in the
     * row at currentPosition is then redrawn with the new count and the matching icon.
     */
    public void likeVideo(final String userId, String videoId, final String contestId, final int like,
                          final int position) {
        ApiService apiService1 = AppUtils.getApiService();
        // A like that is still running is cancelled, so only the most recent tap is sent.
        if (likeCall != null && likeCall.isExecuted()) {
            likeCall.cancel();
            likeCall = null;
        }
        likeCall = apiService1.postLikeVideo(app.getApiKey(), userId, videoId, contestId, like);
        likeCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    boolean playerLiked = (like != 0);
                    // The position is the one captured when the like was sent, so it must still
                    // index the same video when the response arrives.
                    LeMeVideo video = adapter.videos.get(position);
                    if (video != null) {
                        int likeCount = video.getLikeCount();
                        video.setLikeCount(playerLiked ? (likeCount + 1) : (likeCount - 1));
                        video.Liked = playerLiked;
                        adapter.videos.remove(position);
                        adapter.videos.add(position, video);
                        adapter.notifyItemRangeChanged(position + 1, 1);
                    }
                    View v = layoutManager.findViewByPosition(currentPosition);
                    if (v != null && video != null) {
                        Button button = (Button) v.findViewById(R.id.like_button);
                        button.setText(String.valueOf(video.getLikeCount()));
                        button.setCompoundDrawablesWithIntrinsicBounds(null, (like == 0) ? button.getResources().getDrawable(R.drawable.ic_like, button.getContext().getTheme()) : button.getResources().getDrawable(R.drawable.ic_like_red, button.getContext().getTheme()), null, null);
                    }
                } else if (response.errorBody() != null && (response.code() == 401 || response.code() == 500)) {
                    try {
                        APIError error1 = new Gson().fromJson(response.errorBody().string(),
                                APIError.class);
                        if (error1 != null) {
                            Toast.makeText(getApplicationContext(), error1.Message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    adapter.removeNullItems();
                } else {
                    adapter.removeNullItems();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Cancelled calls, whether from being replaced or from onDestroy, leave the
                // adapter untouched.
                if (!call.isCanceled()) {
                    adapter.removeNullItems();
                }
            }
        });
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {

    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        Player.EventListener.super.onRepeatModeChanged(repeatMode);
    }

    /**
     * The spinner shows while buffering and hides when ready, and is left as it is in the other
     * states. The screen is kept on only while the player is buffering or ready with playWhenReady
     * set.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

        if (playbackState == Player.STATE_BUFFERING) {
            progressBar.setVisibility(View.VISIBLE);
        } else if (playbackState == Player.STATE_READY) {
            progressBar.setVisibility(View.GONE);
        }
        if (playbackState == Player.STATE_IDLE ||
                playbackState == Player.STATE_ENDED ||
                !playWhenReady) {
            if (playerView != null) {
                playerView.setKeepScreenOn(false);
            }
        } else {
            if (playerView != null) {
                playerView.setKeepScreenOn(true);
            }
        }
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        Player.EventListener.super.onIsPlayingChanged(isPlaying);
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
        Player.EventListener.super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        Player.EventListener.super.onTimelineChanged(timeline, reason);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    /**
     * Cancels every call that has been executed and releases both players, so no callback or
     * decoder outlives the activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (pendingCall != null && pendingCall.isExecuted()) {
            pendingCall.cancel();
            pendingCall = null;
        }

        if (urlCall != null && urlCall.isExecuted()) {
            urlCall.cancel();
        }
        if (likeCall != null && likeCall.isExecuted()) {
            likeCall.cancel();
            likeCall = null;
        }
        if (contestCall != null && contestCall.isExecuted()) {
            contestCall.cancel();
            contestCall = null;
        }
        releasePlayer();
        if (nextPlayer != null) {
            nextPlayer.release();
            nextPlayer = null;
        }

    }

    /**
     * The player is paused rather than released, and the play button is shown again.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (currentPlayer != null) {

            currentPlayer.setPlayWhenReady(false);
            playButton.setVisibility(View.VISIBLE);
        }

    }

}
