package app.listeners;

import android.view.View;

import app.ui.home.NotificationTimeAdapter;

import com.app.limelightmediaapp.activities.ActivityPushNotification;

import java.util.HashMap;

/** @noinspection NullableProblems*/
public final class ScheduleDialogClickListener implements View.OnClickListener {
    public final ActivityPushNotification activity;
    public final HashMap options;
    public final int selectedIndex;

    public ScheduleDialogClickListener(final ActivityPushNotification activity, final HashMap options, final int selectedIndex) {
        this.activity = activity;
        this.options = options;
        this.selectedIndex = selectedIndex;
    }

    /**
     * Opens the morning schedule dialog; mode 1 is set even when scheduling is off and no dialog
     * is shown.
     */
    @Override
    public final void onClick(View view) {
        final ActivityPushNotification activity = this.activity;
        final HashMap options = this.options;
        final int selectedIndex = this.selectedIndex;

        activity.mode = 1;
        // The arguments 4 and 7 go to the adapter unchanged; the current morning time is passed as
        // the initial selection.
        NotificationTimeAdapter adt = new NotificationTimeAdapter(options, activity, 4, 7, activity.app.getScheduleMorningTime());
        adt.listener = new ScheduleTimeChangeListener(activity, selectedIndex, options);
        if (activity.app.isScheduleTime()) {
            activity.timeDialog = new NotificationTimeDialog(activity, adt, activity.mode);
            activity.timeDialog.setCanceledOnTouchOutside(true);
            activity.timeDialog.show();
        }
    }
}
