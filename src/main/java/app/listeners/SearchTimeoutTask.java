package app.listeners;

/**
 * Closes the progress dialog and then reports the download as complete.
 */
public final class SearchTimeoutTask implements Runnable {

    final public DownloadProgressListener owner;

    public SearchTimeoutTask(DownloadProgressListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.activity.progressDialog.cancel();
        owner.activity.onFlipComplete();
    }
}
