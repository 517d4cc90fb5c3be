package app.listeners;

import android.widget.Toast;

/**
 * Runnable that reports a failed flip: it cancels the progress dialog of the owner's activity and
 * shows a short "Try Again" toast, printing any exception instead of throwing it.
 */
public final class FlipFailedTask implements Runnable {
    final public FlipProgressListener owner;

    public FlipFailedTask(FlipProgressListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {

        try {
            owner.activity.progressDialog.cancel();
            Toast.makeText(owner.activity, "Try Again", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
