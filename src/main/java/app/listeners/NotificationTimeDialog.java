/*
 * Dialog that shows a list of notification times for one part of the day, with a title and a
 * single button that closes it. The constructor only stores the adapter and the time-of-day code;
 * the layout, title and list are built in onCreate, so the view fields stay null until the dialog
 * is first shown.
 */
package app.listeners;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.home.NotificationTimeAdapter;
import com.app.limelightmediaapp.R;

public class NotificationTimeDialog extends Dialog implements android.view.View.OnClickListener {

    public Button noButton;
    /**
     * Time-of-day code: 2, 3 and 4 pick the midday, evening and night titles; any other value
     * keeps the morning title.
     */
    public int timeOfDay;
    public RecyclerView recyclerView;
    public TextView titleView;
    public NotificationTimeAdapter adapter;
    public Activity activity;

    public NotificationTimeDialog(Context context, NotificationTimeAdapter adapter, int timeOfDay) {
        super(context);
        this.activity = activity;
        this.adapter = adapter;
        this.timeOfDay = timeOfDay;

    }

    @Override
    public void onClick(View v) {
        // Any clicked view dismisses the dialog, whether or not it is the no button.
        switch (v.getId()) {
            case R.id.no:
                dismiss();
                break;

        }
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog_notification_time);

        noButton = findViewById(R.id.no);
        titleView = findViewById(R.id.title);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The morning title is set first as the default and then replaced for codes 2 to 4; for
        // example, a code of 3 ends with the evening text.
        titleView.setText(R.string.txt_notification_morning_text);
        switch (timeOfDay) {
            case 2:
                titleView.setText(R.string.txt_notification_midday_text);
                break;
            case 3:
                titleView.setText(R.string.txt_notification_evening_text);
                break;
            case 4:
                titleView.setText(R.string.txt_notification_night_text);
                break;

        }
        recyclerView.setAdapter(adapter);
        noButton.setOnClickListener(this);
    }
}
