/*
 * Shows the push notification settings screen: three switches and four daily time slots (morning,
 * midday, evening, night), all loaded from the settings held by MyApplication. onCreate builds a
 * map from hour of day (0–23) to a 12-hour label and uses it to show each slot's saved hour, or
 * the "off" text when the slot holds -1. Each switch and slot view then gets its own listener from
 * app.listeners; every listener is handed this activity, and most also get the hour map and the
 * primary language. The firstRun and initializing flags stay true until the last steps of
 * onCreate, after every saved state is restored and every listener is attached.
 */
package com.app.limelightmediaapp.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.app.limelightmediaapp.R;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.PushScheduleToggleListener;
import app.listeners.PushOptionsClickListener;
import app.listeners.PushScheduleClickListener;
import app.listeners.PushMiddayTimeClickListener;
import app.listeners.NotificationTimeDialog;
import app.listeners.BreakingNewsCheckedListener;
import app.listeners.PushNotificationToggleListener;
import app.listeners.ScheduleDialogClickListener;

import java.util.HashMap;

public class ActivityPushNotification extends AppCompatActivity {

    // PRIMARY VARIABLES
    public MyApplication app;
    public NotificationTimeDialog timeDialog;
    public static final int defaultValue = 0;

    // DESIGN ITEMS
    public SwitchCompat scheduleSwitch, breakingSwitch, lemeSwitch;
    public TextView morningTimeView, middayTimeView, eveningTimeView, nightTimeView;

    // GLOBALS
    public int mode = 1;
    /**
     * True from construction until the end of onCreate, when it is cleared together with
     * initializing.
     */
    public boolean firstRun = true;
    /**
     * True while onCreate restores the saved switch states, like firstRun.
     */
    public boolean initializing = true;

    // START OF onCreate METHOD...
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        app = MyApplication.getInstance();

        // SETUP HASHMAP WITH SCHEDULED TIME STRINGS
        // -------------------------------------------------------------------------------------------------
        HashMap<Integer, String> times = new HashMap<Integer, String>();
        // Keys are hours of the day, 0 to 23, each mapped to its 12-hour label: 0 gives "12:00
        // am", 12 gives "12:00 pm", 13 gives "1:00 pm". The same map is used for the slot labels
        // below and is passed to the four slot click listeners.
        times.put(0, "12:00 am");
        times.put(1, "1:00 am");
        times.put(2, "2:00 am");
        times.put(3, "3:00 am");
        times.put(4, "4:00 am");
        times.put(5, "5:00 am");
        times.put(6, "6:00 am");
        times.put(7, "7:00 am");
        times.put(8, "8:00 am");
        times.put(9, "9:00 am");
        times.put(10, "10:00 am");
        times.put(11, "11:00 am");
        times.put(12, "12:00 pm");
        times.put(13, "1:00 pm");
        times.put(14, "2:00 pm");
        times.put(15, "3:00 pm");
        times.put(16, "4:00 pm");
        times.put(17, "5:00 pm");
        times.put(18, "6:00 pm");
        times.put(19, "7:00 pm");
        times.put(20, "8:00 pm");
        times.put(21, "9:00 pm");
        times.put(22, "10:00 pm");
        times.put(23, "11:00 pm");
        //--------------------------------------------------------------------------------------------------

        // HANDLE UI LAYOUT
        // ----------------------
        setContentView(R.layout.activity_push_notification);
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // getSupportActionBar() can return null, so the up arrow and the title are set only when
        // an action bar exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.title_push_notification));
        }

        // The language is read once here and handed to the listeners built below; a later language
        // change is not seen by this screen until it is created again.
        int whichLanguage = app.getPrimaryLanguage();
        // -----------------------------------------------------------------------------------------

        // HANDLE SWITCH CONFIGS
        // -----------------------------------------------------------------------------------------
        // Main Switch
        scheduleSwitch = (SwitchCompat) findViewById(R.id.scheduleSwitch);
        // The saved state is set before the listener is attached. A CompoundButton calls its
        // checked-change listener from setChecked, so doing it in the other order would fire the
        // listener while the screen is still loading.
        scheduleSwitch.setChecked(app.isScheduleTime());
        scheduleSwitch.setOnCheckedChangeListener(new PushScheduleToggleListener(this, whichLanguage));

        // Breaking News Switch
        breakingSwitch = (SwitchCompat) findViewById(R.id.breakingSwitch);
        breakingSwitch.setChecked(app.getBreakingNewsConf());
        breakingSwitch.setOnCheckedChangeListener(new BreakingNewsCheckedListener(this));

        // LeMe Switch
        lemeSwitch = (SwitchCompat) findViewById(R.id.lemeSwitch);
        lemeSwitch.setChecked(app.isLeMeConf());
        lemeSwitch.setOnCheckedChangeListener(new PushNotificationToggleListener(this));
        // -----------------------------------------------------------------------------------------

        // HANDLE TIME SCHEDULE VIEWS
        // -----------------------------------------------------------------------------------------
        // MORNING
        morningTimeView = (TextView) findViewById(R.id.schedule_morning_time);
        // A stored hour of -1 means the slot is off and keeps the off text; any other hour is
        // looked up in the map, e.g. 7 shows "7:00 am". times.get returns null for any value
        // outside 0–23 other than -1.
        int slotHour = app.getScheduleMorningTime();
        String slotText = getResources().getString(R.string.txt_notification_off);
        if(slotHour != -1) {
            slotText = times.get(slotHour);
        }
        morningTimeView.setText(slotText);

        // MIDDAY
        slotText = getResources().getString(R.string.txt_notification_off);
        middayTimeView = (TextView) findViewById(R.id.schedule_midday_time);
        slotHour = app.getScheduleMiddayTime();
        if(slotHour != -1) {
            slotText = times.get(slotHour);
        }
        middayTimeView.setText(slotText);

        // EVENING
        slotText = getResources().getString(R.string.txt_notification_off);
        eveningTimeView = (TextView) findViewById(R.id.schedule_evening_time);
        slotHour = app.getScheduleEveningTime();
        if(slotHour != -1) {
            slotText = times.get(slotHour);
        }
        eveningTimeView.setText(slotText);


        // NIGHT
        slotText = getResources().getString(R.string.txt_notification_off);
        nightTimeView = (TextView) findViewById(R.id.schedule_night_time);
        slotHour = app.getScheduleNightTime();
        if(slotHour != -1) {
            slotText = times.get(slotHour);
        }
        nightTimeView.setText(slotText);

        // ON CLICK LISTENERS
        // -------------------------------------------------------------------------
        morningTimeView.setOnClickListener(new ScheduleDialogClickListener(this, times, whichLanguage));
        middayTimeView.setOnClickListener(new PushMiddayTimeClickListener(this, times, whichLanguage));
        eveningTimeView.setOnClickListener(new PushScheduleClickListener(this, times, whichLanguage));
        nightTimeView.setOnClickListener(new PushOptionsClickListener(this, times, whichLanguage));

        // Cleared only after every switch has its saved state and its listener, so both flags read
        // true during all the setup above.
        firstRun = false;
        initializing = false;
    } // End of onCreate Method
    // =============================================================================================

    // LIFECYCLE - ON DESTROY
    // =============================================================================================
    @Override
    public void onDestroy() {
        // Adds nothing to the default teardown.
        super.onDestroy();
    }
    // =============================================================================================

    // HANDLE OPTIONS ITEM CLICK
    // =============================================================================================
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow acts like the back key; the superclass result is still returned
        // for every item.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
