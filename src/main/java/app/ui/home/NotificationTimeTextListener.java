/*
 * Same handling as the radio listener, but attached to the row's time text, so tapping the label
 * also selects the row.
 */
package app.ui.home;

import android.view.View;

public class NotificationTimeTextListener implements android.view.View.OnClickListener {
      public final NotificationTimeAdapter owner;
      public final int position;

      @Override
      public void onClick(View v) {
         NotificationTimeAdapter adapter = this.owner;
         if (adapter.listener != null) {
            // Row 0 first gets startHour - 1 and is then overwritten with -1; startHour 22 and row
            // 4 give 25, wrapped to 1.
            adapter.selectedHour = this.owner.startHour + this.position - 1;
            if (this.position == 0) {
               adapter.selectedHour = -1;
            }

            if (adapter.selectedHour > 23) {
               adapter.selectedHour -= 24;
            }

            this.owner.listener.onTimeSelected(this.owner.selectedHour);
         }

         this.owner.notifyDataSetChanged();
      }

      public NotificationTimeTextListener(NotificationTimeAdapter owner, int position) {
         this.owner = owner;
         this.position = position;
      }
   }
