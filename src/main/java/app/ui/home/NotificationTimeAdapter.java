/*
 * Lists choices for a notification hour: row 0 turns notifications off, and rows 1 to count show
 * count consecutive hours starting at startHour, wrapping past midnight, each labelled from the
 * labels map. selectedHour holds the chosen hour, or -1 for off, and decides which radio button is
 * checked. A tap on a row's radio button or text goes to NotificationTimeRadioListener or
 * NotificationTimeTextListener, which update selectedHour, report it through TimeSelectListener
 * and redraw every row.
 */
package app.ui.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.limelightmediaapp.R;

import java.util.HashMap;

public class NotificationTimeAdapter extends RecyclerView.Adapter {

   public HashMap<Integer, String> labels;
   public Context context;
   public int startHour;
   public int count;
   public int selectedHour;
   public NotificationTimeAdapter.TimeSelectListener listener;

   public NotificationTimeAdapter(HashMap<Integer, String> labels, Context context, int startHour, int count, int selectedHour) {
      this.labels = labels;
      this.context = context;
      this.startHour = startHour;
      this.count = count;
      this.selectedHour = selectedHour;
      this.listener = listener;
   }

   @Override
   public int getItemCount() {
      // The extra row is the off choice at position 0.
      return this.count + 1;
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lsv_item_notification_time, parent, false);
      return new TimeViewHolder(v);
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      TimeViewHolder timeViewHolder = (TimeViewHolder)holder;
      int pos;
      if (position == 0) {
         timeViewHolder.timeText.setText(this.context.getString(R.string.txt_notification_off));
      } else {
         // Row p shows hour startHour + p - 1; with startHour 22, row 4 gives 25, which wraps to
         // 1.
         pos = this.startHour + position - 1;
         // wrap around past midnight
         if (pos > 23) {
            // A single subtraction wraps only values up to 47.
            pos -= 24;
         }

         // A missing key yields null, which leaves the row's text empty.
         String timeText = this.labels.get(pos);
         timeViewHolder.timeText.setText(timeText);
      }

      // Every path sets the radio explicitly, because a recycled holder keeps the checked state of
      // its previous row; break checkState skips the tests after it.
      checkState: {
         if (position == 0 && this.selectedHour == -1) {
            timeViewHolder.radioButton.setChecked(true);
         } else {
            pos = this.selectedHour;
            // A selected hour below startHour is matched against selectedHour + 3 rather than
            // against its distance from startHour.
            if (pos != -1 && pos < this.startHour) {
               int adjustedSelect = pos + 3;
               if (position - 1 == adjustedSelect) {
                  timeViewHolder.radioButton.setChecked(true);
                  break checkState;
               }

               timeViewHolder.radioButton.setChecked(false);
               break checkState;
            }

            // Otherwise the checked row is the one at the hour's offset from startHour: startHour
            // 6 and selectedHour 9 check position 4.
            if (position - 1 == pos - this.startHour) {
               timeViewHolder.radioButton.setChecked(true);
               break checkState;
            }

            timeViewHolder.radioButton.setChecked(false);
         }
      }

      // Listeners are rebuilt on each bind to carry the current position.
      timeViewHolder.radioButton.setOnClickListener(new NotificationTimeRadioListener(this, position));
      timeViewHolder.timeText.setOnClickListener(new NotificationTimeTextListener(this, position));
   }

   public class TimeViewHolder extends RecyclerView.ViewHolder {

      public TextView timeText;
      public RadioButton radioButton;

      public TimeViewHolder(View view) {
         super(view);
         this.timeText = view.findViewById(R.id.time_text);
         this.radioButton = view.findViewById(R.id.time_select);
      }
   }

   public interface TimeSelectListener {
      void onTimeSelected(int selectedHour);
   }
}
