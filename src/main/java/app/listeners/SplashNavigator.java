/*
 * Runnable that moves on from the splash screen once it fires, and does nothing if the splash was
 * cancelled or has a non-zero notification id. With an external link other than empty or "no_url",
 * it starts the main screen and then a web screen for that link on top of it; otherwise it starts
 * only the main screen. The splash finishes in both branches.
 */
package app.listeners;

import android.content.Intent;

import com.app.limelightmediaapp.activities.ActivitySplash;
import com.app.limelightmediaapp.activities.ActivityWebView;
import com.app.limelightmediaapp.activities.MainActivity;

/**
 * Leaves the splash for the main screen unless it is cancelled or was opened from a notification.
 */
public final class SplashNavigator implements Runnable {
    public final ActivitySplash splash;

    public SplashNavigator(ActivitySplash splash) {
        this.splash = splash;
    }

    @Override
    public final void run() {
        if (!splash.cancelled && splash.notificationId == 0) {


            if (!splash.externalLink.equals("") && !splash.externalLink.equals("no_url")) {
                splash.startActivity(new Intent(splash.getApplicationContext(), MainActivity.class));
                Intent intent = new Intent(splash.getApplicationContext(), ActivityWebView.class);
                intent.putExtra("url", splash.externalLink);
                splash.startActivity(intent);
                splash.finish();

            } else {
                splash.startActivity(new Intent(splash.getApplicationContext(), MainActivity.class));
                splash.finish();
            }

        }
    }
}
