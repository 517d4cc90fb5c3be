/*
 * Keyboard action listener for the search field that runs a search only for the search action.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.app.limelightmediaapp.activities.ActivitySearch;

public class SearchEditorActionListener implements TextView.OnEditorActionListener {

    public final ActivitySearch activity;

    public SearchEditorActionListener(ActivitySearch activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        //Run the search when user presses the search button in the keyboard
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // The keyboard is hidden before the search starts. Returning true marks the action as
            // handled, while any other action returns false and keeps its default behaviour.
            ActivitySearch.hideKeyboard(activity);
            ActivitySearch.performSearch(activity);
            return true;
        }
        return false;
    }
}
