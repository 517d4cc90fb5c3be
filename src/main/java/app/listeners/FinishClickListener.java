package app.listeners;

import android.content.Intent;
import android.view.View;

import com.app.limelightmediaapp.activities.ActivityCategory;
import com.app.limelightmediaapp.activities.ActivityLanguage;

/**
 * Save button of the language screen: leaves it the way back does, which saves the chosen language
 * and opens the main screen again, and goes on to the category screen, where the user picks the
 * categories of that content.
 */
public final class FinishClickListener implements View.OnClickListener {
    public final ActivityLanguage activity;

    public FinishClickListener(ActivityLanguage activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Back runs first, so the language is saved and the main screen reopened before the
        // category screen starts on top.
        activity.onBackPressed();
        activity.startActivity(new Intent(activity, ActivityCategory.class));
    }
}
