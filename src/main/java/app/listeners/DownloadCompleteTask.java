package app.listeners;

/**
 * Closes the progress dialog and then reports the download as complete.
 */
public final class DownloadCompleteTask implements Runnable {

    final public DownloadProgressListener owner;

    public DownloadCompleteTask(DownloadProgressListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.activity.progressDialog.cancel();
        owner.activity.onFlipComplete();
    }
}
