/*
 * Passes every touch on a feed video to a GestureDetector: a confirmed single tap runs
 * togglePlayback on the given player, and a double tap runs likeVideo. likeVideo sends the like
 * through the activity only while video.Liked is false, then calls showHeart, which adds a
 * temporary heart view to the given layout. Player, video and position are fixed when the listener
 * is built, so each listener serves one row.
 */
package app.listeners;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.activities.ActivityUserLogin;
import com.app.limelightmediaapp.activities.LeMeActivity;
import com.app.limelightmediaapp.models.LeMeVideo;
import com.app.limelightmediaapp.models.UserInfo;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.gson.Gson;

/**
 * Touches on a LeMe feed video: a tap pauses or resumes it, a double tap likes it (login required)
 * and pops a heart over it.
 */
public final class VideoTouchListener implements View.OnTouchListener {
    public final LeMeActivity activity;
    public final int position;
    public final SimpleExoPlayer player;
    public final LeMeVideo video;
    public final RelativeLayout mainLayout;
    public final GestureDetector gestureDetector;

    public VideoTouchListener(LeMeActivity activity, int position, SimpleExoPlayer player, LeMeVideo video, RelativeLayout mainLayout) {
        this.activity = activity;
        this.position = position;
        this.player = player;
        this.video = video;
        this.mainLayout = mainLayout;
        this.gestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                togglePlayback();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                likeVideo();
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public void togglePlayback() {
        // Inverts play-when-ready; the play button shows only while the video is paused.
        boolean play = !player.getPlayWhenReady();
        player.setPlayWhenReady(play);
        activity.playButton.setVisibility(play ? View.GONE : View.VISIBLE);
    }

    public void likeVideo() {
        UserInfo userInfo = activity.app.isLoggedIn() ? new Gson().fromJson(activity.app.getUserInfo(), UserInfo.class) : null;
        // A logged-out user, or stored user info that parses to null, is sent to the login screen
        // instead of liking.
        if (userInfo == null) {
            activity.startActivity(new Intent(activity, ActivityUserLogin.class));
            return;
        }
        // An already-liked video sends no request but still gets the heart.
        if (!video.Liked) {
            activity.likeVideo(userInfo.Email, activity.app.getPasswordMD5(), video.getId(), 1, position);
        }
        showHeart();
    }

    /**
     * A heart grows and fades out in the middle of the video, then is removed.
     */
    public void showHeart() {
        ImageView heart = new ImageView(activity);
        heart.setImageResource(R.drawable.ic_like_red);
        // The heart is a square a quarter of the screen width: a screen 1080 px wide gives 270 px.
        int size = mainLayout.getResources().getDisplayMetrics().widthPixels / 4;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mainLayout.addView(heart, params);
        AnimationSet animation = new AnimationSet(true);
        // Grows from half to one and a half times its size around its own center while it fades.
        animation.addAnimation(new ScaleAnimation(0.5f, 1.5f, 0.5f, 1.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f));
        animation.addAnimation(new AlphaAnimation(1f, 0f));
        animation.setDuration(600);
        animation.setAnimationListener(new RemoveViewOnAnimationEnd(activity, mainLayout, heart));
        heart.startAnimation(animation);
    }
}
