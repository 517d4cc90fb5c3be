package app.listeners;

import com.app.limelightmediaapp.activities.ActivityUserLogin;

/**
 * Runnable that finishes the login activity owned by the given register task, used for a delayed
 * exit.
 */
public class FinishActivityTask implements Runnable {

    public final ActivityUserLogin.RegisterTask loginCallback;

    /**
     * Takes the current task of the login activity.
     *
     * @param loginCallback the task whose activity is finished
     */
    public FinishActivityTask(final ActivityUserLogin.RegisterTask loginCallback) {
        super();
        this.loginCallback = loginCallback;
    }

    /*
     * Delayed exit from activity.
     */
    @Override public void run() {
        this.loginCallback.loginActivity.finish();
    }
}
