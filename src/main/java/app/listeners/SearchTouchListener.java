package app.listeners;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.app.limelightmediaapp.activities.ActivitySearch;

/**
 * Touch listener that, on every touch event, reloads the search history and asks for the soft
 * keyboard to stay visible. Returning false lets the view handle the touch as usual.
 */
public class SearchTouchListener implements View.OnTouchListener {

    public final ActivitySearch activity;

    public SearchTouchListener(ActivitySearch activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.loadSearchHistory();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        return false;
    }
}
