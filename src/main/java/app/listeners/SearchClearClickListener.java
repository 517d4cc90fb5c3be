/*
 * Click listener that clears the search screen's text field, setting its text to an empty string
 * on every click.
 */
package app.listeners;

import android.view.View;

import com.app.limelightmediaapp.activities.ActivitySearch;

public class SearchClearClickListener implements View.OnClickListener {

    public final ActivitySearch activity;

    public SearchClearClickListener(ActivitySearch activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchEditText.setText("");
    }
}
