package app.listeners;

/**
 * Closes the progress dialog and then reports the flip as complete.
 */
public final class FlipCompleteTask implements Runnable {

    final public FlipProgressListener owner;

    public FlipCompleteTask(FlipProgressListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // The dialog closes first, so onFlipComplete runs with it already gone.
        owner.activity.progressDialog.cancel();
        owner.activity.onFlipComplete();
    }
}
