/*
 * Turns touches on a FragmentWatchVideos player into playback control. Every touch goes to a
 * GestureDetector: a single tap toggles between play and pause and shows or hides the play button,
 * a double tap only starts a paused video, and a right-to-left fling within a set distance calls
 * the fragment's onPause. Play state is read from the player passed in and changed through
 * fragment.player. After each event the play button follows isPlaying, and every touch is
 * consumed.
 */
package app.content;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.app.limelightmediaapp.fragment.FragmentWatchVideos;
import com.app.limelightmediaapp.models.LeMeVideo;

import com.google.android.exoplayer2.SimpleExoPlayer;

public class VideoGestureListener implements View.OnTouchListener {
    public final FragmentWatchVideos fragment;
    public final int position;
    public final SimpleExoPlayer controls;
    public final GestureDetector gestureDetector;

    public VideoGestureListener(FragmentWatchVideos activity, int pos, SimpleExoPlayer playerControls) {
        fragment = activity;
        position = pos;
        controls = playerControls;
        // The detector takes its context from the fragment's playerView.
        gestureDetector = new GestureDetector(activity.playerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap while the video is already set to play changes nothing.
                if (!controls.getPlayWhenReady()) {
                    fragment.playButton.setVisibility(View.GONE);
                    fragment.player.setPlayWhenReady(true);
                }

                return super.onDoubleTap(e);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                super.onFling(e1, e2, velocityX, velocityY);

                // get flinging direction
                float dX = e1.getX() - e2.getX();
                // dX is start x minus end x, so it is positive for a right-to-left fling. Only
                // distances strictly between 100 and 1000 pixels count: a start of 600 and an end
                // of 300 give 300, which pauses. A left-to-right fling of the same length gives
                // -300, and exactly 100 or 1000 is ignored.
                if (Math.abs(dX) > 100 && Math.abs(dX) < 1000) {
                    if (dX > 0) {
                        fragment.onPause();
                        LeMeVideo video = fragment.adapter.videos.get(position);
                    }
                }

                // Every fling is reported as handled, whatever its distance.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                super.onSingleTapUp(e);

                // The tap flips playWhenReady and sets the play button to match.
                if (!controls.getPlayWhenReady()) {
                    fragment.playButton.setVisibility(View.GONE);
                    fragment.player.setPlayWhenReady(true);
                } else {
                    fragment.playButton.setVisibility(View.VISIBLE);
                    fragment.player.setPlayWhenReady(false);
                }

                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // A long press only gets the default handling, which does nothing.
                super.onLongPress(e);
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        gestureDetector.onTouchEvent(event);

        // isPlaying is false while the player is buffering even when set to play, so the button
        // follows actual playback rather than the requested state.
        fragment.playButton.setVisibility(controls.isPlaying() ? View.GONE : View.VISIBLE);

        // Returning true from ACTION_DOWN keeps the rest of the gesture coming to this listener,
        // which the detector needs in order to see taps and flings.
        return true;
    }
}
