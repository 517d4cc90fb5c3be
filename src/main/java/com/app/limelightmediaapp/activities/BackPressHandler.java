package com.app.limelightmediaapp.activities;

import android.app.Activity;

/**
 * Back on a full-screen player: leaves the screen.
 */
public final class BackPressHandler {

    private BackPressHandler() {
    }

    public static void handleBackPress(Activity activity) {
        // Only finishes the given activity, so it must not be null.
        activity.finish();
    }
}
