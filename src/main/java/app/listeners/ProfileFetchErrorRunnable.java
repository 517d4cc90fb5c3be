/*
 * Shows a profile fetch task's errorTitle and errorMessage through
 * ActivityProfile.showMessageDialog; a null task throws NullPointerException before anything is
 * shown.
 */
package app.listeners;

import com.app.limelightmediaapp.activities.ActivityProfile;

import java.util.Objects;

public class ProfileFetchErrorRunnable implements Runnable {
 public final ActivityProfile.ProfileFetchTask profileTask;

 public ProfileFetchErrorRunnable(ActivityProfile.ProfileFetchTask profileTask) {
     this.profileTask = profileTask;
 }
 @Override
 public void run() {
     Objects.requireNonNull(profileTask);
    final ActivityProfile activity = profileTask.activity;
     activity.showMessageDialog(profileTask.errorTitle, profileTask.errorMessage);
}
}
