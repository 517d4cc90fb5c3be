package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.app.limelightmediaapp.activities.ActivityBuyCredit;

/**
 * Dismisses the given dialog on click. requestCode is read but not used.
 */
public final class DialogDismissClickListener implements View.OnClickListener {
     public final Dialog dialog;

     public DialogDismissClickListener(Dialog dialog) {
          this.dialog = dialog;
     }

     @Override
     public final void onClick(View view) {
          Dialog dialog = this.dialog;
          int requestCode = ActivityBuyCredit.REQUEST_CODE;
          dialog.dismiss();
     }
}
