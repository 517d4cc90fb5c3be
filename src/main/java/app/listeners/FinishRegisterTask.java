/*
 * Runnable that finishes the registration activity it reaches through the given CompletionTask's
 * register field.
 */
package app.listeners;

import com.app.limelightmediaapp.activities.ActivityUserRegister;

public class FinishRegisterTask implements Runnable {
    public final ActivityUserRegister.CompletionTask dialogOwner;

    public FinishRegisterTask(ActivityUserRegister.CompletionTask dialogOwner) {
        this.dialogOwner = dialogOwner;
    }

    @Override
    public void run() {
        ActivityUserRegister activity = dialogOwner.register;
        activity.finish();
    }
}
