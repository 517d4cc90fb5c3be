/*
 * Handles a tap on a notification-time radio button by turning the row position into an hour, or
 * -1 for row 0, storing it as selectedHour, reporting it, and redrawing every row.
 */
package app.ui.home;

import android.view.View;

public class NotificationTimeRadioListener implements android.view.View.OnClickListener {

      public final NotificationTimeAdapter owner;
      public final int position;

      @Override
      public void onClick(View v) {
         NotificationTimeAdapter adapter = this.owner;
         // With no listener, selectedHour is left alone, and the redraw below resets the radio the
         // user just toggled.
         if (adapter.listener != null) {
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

      public NotificationTimeRadioListener(NotificationTimeAdapter owner, int position) {
         this.owner = owner;
         this.position = position;
      }
   }
