/*
 * Turns horizontal flings into swipe callbacks on ActivityNewsDetail and, in mode 2, resends
 * confirmed single taps to the activity. The GestureDetector built in the constructor reports its
 * gestures back to this object.
 */
package app.media;

import android.app.Activity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.app.limelightmediaapp.activities.ActivityNewsDetail;

public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

    public int mode = 2;
    public Activity activity;
    /**
     * Must be an ActivityNewsDetail, because onFling casts it.
     */
    public SwipeListener listener;
    public GestureDetector detector;


    public SwipeGestureListener(Activity activity, SwipeListener listener) {
        this.activity = activity;
        this.detector = new GestureDetector(activity,this);
        this.listener = listener;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        float distance = Math.abs(e1.getX() - e2.getX());
        float distanceY  = Math.abs(e1.getY() - e2.getY());
        float velocity = Math.abs(velocityX);
        Log.d("DISTANCE",""+distanceY);
        // A fling counts when it moves over 150 px sideways and at most 300 px vertically, faster
        // than 150 px/s horizontally. For example, x 600 to 350 with 40 px vertical drift at 900
        // px/s is a leftward swipe, code 3.
        if(distanceY <= 300 && velocity > 150 && distance > 150){
            if(e1.getX() > e2.getX()){
                ((ActivityNewsDetail) listener).onSwipe(3);
            }else{
                ((ActivityNewsDetail) listener).onSwipe(4);
            }
            return true;
        }
        return false;
    }


    // in mode 2, re-dispatch a confirmed single tap to the activity with action -13
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if(mode == 2){
            e.setAction(-13);
            activity.dispatchTouchEvent(e);
        }
        return false;
    }

    public interface SwipeListener {
    }

}
