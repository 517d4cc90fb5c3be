package app.listeners;

import android.view.View;

import com.app.limelightmediaapp.activities.ActivityLanguage;

/**
 * Save button of the language screen: leaves it the way back does, which saves the chosen language
 * and opens the main screen again.
 */
public final class FinishClickListener implements View.OnClickListener {
    public final ActivityLanguage activity;

    public FinishClickListener(ActivityLanguage activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }
}
