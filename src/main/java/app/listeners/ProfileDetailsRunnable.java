/*
 * Shows the errorTitle and errorMessage of an ActivityProfile.ProfileUpdateTask in the profile
 * screen's message dialog, reading both when it runs rather than when it is built.
 */
package app.listeners;

import com.app.limelightmediaapp.activities.ActivityProfile;

import java.util.Objects;

public class ProfileDetailsRunnable implements Runnable {
 public final ActivityProfile.ProfileUpdateTask profileTask;

 public ProfileDetailsRunnable(ActivityProfile.ProfileUpdateTask profileTask) {
     this.profileTask = profileTask;
 }
 @Override
 public void run() {
     Objects.requireNonNull(profileTask);
        final ActivityProfile activity = profileTask.activity;
        activity.showMessageDialog(profileTask.errorTitle, profileTask.errorMessage);
}
}
