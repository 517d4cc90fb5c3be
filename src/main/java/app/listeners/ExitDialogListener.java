/*
 * Finishes the main activity when a dialog button is pressed; neither the dialog nor the button
 * index is checked, so any button it is attached to exits.
 */
package app.listeners;

import android.content.DialogInterface;

import com.app.limelightmediaapp.activities.MainActivity;

public class ExitDialogListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public ExitDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        this.activity.finish();
    }
}
