/*
 * Opens the push-notification settings screen, flips its three switches and picks hours in its
 * time dialogs, then checks what it stored in the app's preferences and which topic operations it
 * queued. Slot hours are stored as 24-hour ints, with -1 for Off. Topic names are V3_ plus the
 * kind and the language id; schedule topics add the slot and its hour, as in
 * V3_schedule_1_night_22. The helpers open, rows, row and pick drive a NotificationTimeDialog as a
 * user would: they tap the slot, scroll each row into view and tap an hour label, after which the
 * dialog closes. assertTopics waits until the queue reaches the expected length and then compares
 * it in exact order.
 */
package com.app.limelightmediaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.limelightmediaapp.activities.ActivityPushNotification;
import com.app.limelightmediaapp.activities.ActivitySetup;
import com.app.limelightmediaapp.activities.ActivitySplash;
import com.app.limelightmediaapp.activities.MainActivity;
import com.app.limelightmediaapp.activities.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.listeners.NotificationTimeDialog;
import stubs.backend.BackendServer;

/**
 * J27: the push-notification settings. The Firebase topics the app subscribes to and leaves are
 * read where Firebase Messaging keeps them on the device until they reach Google: its queue of
 * topic operations ("S!topic" subscribe, "U!topic" unsubscribe).
 */
@RunWith(RobolectricTestRunner.class)
public class PushScheduleTest {

    @Before
    public void freshDevice() throws Exception {
        // A new process: Firebase Messaging's topic store is not yet bound to the previous test's app.
        ReflectionHelpers.setStaticField(Class.forName("com.google.firebase.messaging.TopicsStore"), "topicsStoreWeakReference", null);
        AppHost.start();
    }

    @Test
    public void fromTheAccountTabTheSwitchesAndNightHourAreSavedWithTheirTopics() {
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        MainActivity main = AppHost.follow(splash, MainActivity.class);
        // The account tab and its notification layout are created after MainActivity starts, so
        // both are awaited before they are used.
        AppHost.waitFor(() -> main.tab2Fragment != null && main.tab2Fragment.notificationLayout != null);
        // The layout exists before the profile tab is selected but is shown only afterwards, hence
        // the second wait.
        main.findViewById(R.id.nav_profile).performClick();
        AppHost.waitFor(() -> main.tab2Fragment.notificationLayout.isShown());
        main.tab2Fragment.notificationLayout.performClick();
        ActivityPushNotification screen = AppHost.follow(main, ActivityPushNotification.class);
        // The defaults are 7, 12, 18 and 22 o'clock, with all three switches on.
        assertEquals(Arrays.asList("7:00 am", "12:00 pm", "6:00 pm", "10:00 pm"), slots(screen));
        assertTrue(screen.scheduleSwitch.isChecked() && screen.breakingSwitch.isChecked() && screen.lemeSwitch.isChecked());

        // Turning breaking news and LeMe off unsubscribes both topics, then the night slot moves
        // from 22 to 1.
        screen.breakingSwitch.performClick();
        screen.lemeSwitch.performClick();
        pick(open(screen, screen.nightTimeView), "1:00 am");

        assertEquals("1:00 am", screen.nightTimeView.getText().toString());
        assertFalse(prefs().getBoolean("BreakingNewsConf", true));
        assertFalse(prefs().getBoolean("LeMeConf", true));
        // "1:00 am" is stored as hour 1.
        assertEquals(1, prefs().getInt("ScheduleNightTime", 0));
        // The topics are those of the primary language, the one the user has read most in.
        int language = MyApplication.getInstance().getPrimaryLanguage();
        // The queue keeps the order of the user's actions: the two switch-offs, then the night
        // move as an unsubscribe from the old hour and a subscribe to the new one.
        assertTopics("U!V3_breaking_news_" + language, "U!V3_leme_news_" + language,
                "U!V3_schedule_" + language + "_night_22", "S!V3_schedule_" + language + "_night_1");
    }

    @Test
    public void setupRowOneOpensTheSchedule() {
        ActivitySetup setup = Robolectric.buildActivity(ActivitySetup.class).setup().get();
        AppHost.waitFor(() -> true);
        // Position 1 of the setup list is the push-notification row.
        setup.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.lyt_parent).performClick();
        ActivityPushNotification screen = AppHost.follow(setup, ActivityPushNotification.class);
        assertEquals("Push notifications", screen.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void eachDaytimePickerOffersItsHoursAndMovesItsOwnTopic() {
        ActivityPushNotification screen = Robolectric.buildActivity(ActivityPushNotification.class).setup().get();

        NotificationTimeDialog morning = open(screen, screen.morningTimeView);
        assertEquals("Morning notification time", morning.titleView.getText().toString());
        // "Off" is always the first row, followed by the slot's own window of hours, here 4 to 10
        // am.
        assertEquals(Arrays.asList("Off", "4:00 am", "5:00 am", "6:00 am", "7:00 am", "8:00 am", "9:00 am", "10:00 am"), rows(morning));
        pick(morning, "9:00 am");
        NotificationTimeDialog midday = open(screen, screen.middayTimeView);
        assertEquals("Midday notification time", midday.titleView.getText().toString());
        assertEquals(Arrays.asList("Off", "11:00 am", "12:00 pm", "1:00 pm", "2:00 pm", "3:00 pm"), rows(midday));
        pick(midday, "3:00 pm");
        NotificationTimeDialog evening = open(screen, screen.eveningTimeView);
        assertEquals("Evening notification time", evening.titleView.getText().toString());
        assertEquals(Arrays.asList("Off", "4:00 pm", "5:00 pm", "6:00 pm", "7:00 pm", "8:00 pm"), rows(evening));
        pick(evening, "4:00 pm");

        // Only the three daytime slots changed; night keeps its default of 10:00 pm.
        assertEquals(Arrays.asList("9:00 am", "3:00 pm", "4:00 pm", "10:00 pm"), slots(screen));
        // Hours are stored in 24-hour form: 9 am is 9, 3 pm is 15 and 4 pm is 16.
        assertEquals(9, prefs().getInt("ScheduleMorningTime", 0));
        assertEquals(15, prefs().getInt("ScheduleMiddayTime", 0));
        assertEquals(16, prefs().getInt("ScheduleEveningTime", 0));
        // Each pick queues an unsubscribe from the old hour and then a subscribe to the new one,
        // e.g. midday goes from 12 to 15.
        assertTopics("U!V3_schedule_1_morning_7", "S!V3_schedule_1_morning_9", "U!V3_schedule_1_midday_12",
                "S!V3_schedule_1_midday_15", "U!V3_schedule_1_evening_18", "S!V3_schedule_1_evening_16");
    }

    @Test
    public void scheduleSwitchLeavesAndRejoinsTheSlotsThatAreOnAndLocksThePickersWhileOff() {
        ActivityPushNotification screen = Robolectric.buildActivity(ActivityPushNotification.class).setup().get();
        NotificationTimeDialog morning = open(screen, screen.morningTimeView);
        // Off stores -1, and the morning topic is left at once, which is the first queued
        // operation below.
        pick(morning, "Off");
        assertEquals("Off", screen.morningTimeView.getText().toString());

        // Switching the schedule off leaves only the slots still on (midday, evening and night),
        // since morning was already left.
        screen.scheduleSwitch.performClick();
        // While the switch is off, tapping a slot opens no dialog, so the latest dialog is still
        // the morning one.
        screen.eveningTimeView.performClick();
        AppHost.waitFor(() -> true);
        assertSame(morning, ShadowDialog.getLatestDialog());
        assertFalse(prefs().getBoolean("ScheduleTime", true));
        // Switching back on rejoins only those three slots; morning stays Off at -1 and gets no
        // subscribe.
        screen.scheduleSwitch.performClick();

        assertTrue(prefs().getBoolean("ScheduleTime", false));
        assertEquals(-1, prefs().getInt("ScheduleMorningTime", 0));
        assertTopics("U!V3_schedule_1_morning_7",
                "U!V3_schedule_1_midday_12", "U!V3_schedule_1_evening_18", "U!V3_schedule_1_night_22",
                "S!V3_schedule_1_midday_12", "S!V3_schedule_1_evening_18", "S!V3_schedule_1_night_22");
    }

    @Test
    public void reopenedScreenShowsTheSavedChoicesAndTouchesNoTopicUntilTheUserDoes() {
        MyApplication app = MyApplication.getInstance();
        app.setBreakingNewsConf(false);
        app.setLeMeConf(false);
        // commit writes synchronously, so the screen reads these values when it is built.
        prefs().edit().putInt("ScheduleMiddayTime", -1).putInt("ScheduleNightTime", 1).commit();

        ActivityPushNotification screen = Robolectric.buildActivity(ActivityPushNotification.class).setup().get();
        // The stored -1 shows as "Off", and hour 1 as "1:00 am".
        assertEquals(Arrays.asList("7:00 am", "Off", "6:00 pm", "1:00 am"), slots(screen));
        assertTrue(screen.scheduleSwitch.isChecked());
        assertFalse(screen.breakingSwitch.isChecked() || screen.lemeSwitch.isChecked());
        NotificationTimeDialog night = open(screen, screen.nightTimeView);
        // The dialog pre-checks the stored hour, so exactly one row is checked.
        assertEquals(Collections.singletonList("1:00 am"), checkedRows(night));
        // The no button closes the dialog without changing the saved hour.
        night.noButton.performClick();
        assertFalse(night.isShowing());
        screen.breakingSwitch.performClick();

        // The night hour is unchanged, and the breaking switch queues only its own subscribe; the
        // settings changed through MyApplication before the screen opened queued nothing.
        assertEquals(1, prefs().getInt("ScheduleNightTime", 0));
        assertTopics("S!V3_breaking_news_1");
    }

    @Test
    public void leMeSwitchAlsoMovesTheSignedInUsersTopicUnderTheChosenLanguage() {
        MyApplication app = MyApplication.getInstance();
        // Language 2 and a signed-in user make the LeMe switch also move a topic named after the
        // user.
        app.setPrimaryLanguage(2);
        app.setLoggedIn(true);
        app.setUserInfo(BackendServer.user("ann@example.com").toString());

        ActivityPushNotification screen = Robolectric.buildActivity(ActivityPushNotification.class).setup().get();
        screen.lemeSwitch.performClick();
        // Off and then on again, so the preference ends true.
        screen.lemeSwitch.performClick();

        assertTrue(prefs().getBoolean("LeMeConf", false));
        // The user topic is derived from the signed-in user's id. Switching off queues both
        // unsubscribes and switching on both subscribes, each pair with the language topic first.
        assertTopics("U!V3_leme_news_2", "U!V3_ANN_EXAMPLE.COM", "S!V3_leme_news_2", "S!V3_ANN_EXAMPLE.COM");
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("limelightMedia", Context.MODE_PRIVATE);
    }

    private static void assertTopics(String... operations) {
        // A timeout is swallowed so that assertEquals reports which operations are missing or
        // extra.
        try {
            AppHost.waitFor(() -> topics().size() >= operations.length);
        } catch (AssertionError timedOut) {
            // the comparison below tells what is missing
        }
        assertEquals(Arrays.asList(operations), topics());
    }

    private static List<String> topics() {
        // Firebase Messaging keeps pending topic operations as one comma-separated string in its
        // own preferences file.
        String queue = RuntimeEnvironment.getApplication().getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE)
                .getString("topic_operation_queue", "");
        // An empty queue is mapped to an empty list, because splitting "" would give one empty
        // element.
        return queue.isEmpty() ? Collections.emptyList() : Arrays.asList(queue.split(","));
    }

    /**
     * The slot order matches the expected lists: morning, midday, evening, night.
     */
    private static List<String> slots(ActivityPushNotification screen) {
        return Arrays.asList(screen.morningTimeView.getText().toString(), screen.middayTimeView.getText().toString(),
                screen.eveningTimeView.getText().toString(), screen.nightTimeView.getText().toString());
    }

    private static NotificationTimeDialog open(ActivityPushNotification screen, TextView slot) {
        slot.performClick();
        AppHost.waitFor(() -> true);
        // The cast fails the test if the latest dialog is not a time picker.
        NotificationTimeDialog dialog = (NotificationTimeDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** The picker's row at position, scrolled into view as the user would. */
    private static RecyclerView.ViewHolder row(NotificationTimeDialog dialog, int position) {
        // RecyclerView binds only rows near the visible area, so the row is scrolled to and
        // awaited before its holder is read.
        dialog.recyclerView.scrollToPosition(position);
        AppHost.waitFor(() -> dialog.recyclerView.findViewHolderForAdapterPosition(position) != null);
        return dialog.recyclerView.findViewHolderForAdapterPosition(position);
    }

    private static List<String> rows(NotificationTimeDialog dialog) {
        List<String> labels = new ArrayList<>();
        // Each row is scrolled into view in turn, so even rows below the fold are read.
        for (int i = 0; i < dialog.adapter.getItemCount(); i++) {
            labels.add(((TextView) row(dialog, i).itemView.findViewById(R.id.time_text)).getText().toString());
        }
        return labels;
    }

    private static List<String> checkedRows(NotificationTimeDialog dialog) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < dialog.adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = row(dialog, i);
            // A row counts as chosen when its radio button is checked.
            if (((RadioButton) holder.itemView.findViewById(R.id.time_select)).isChecked()) {
                labels.add(((TextView) holder.itemView.findViewById(R.id.time_text)).getText().toString());
            }
        }
        return labels;
    }

    /** Taps the hour of that label; the picker closes itself a moment later. */
    private static void pick(NotificationTimeDialog dialog, String label) {
        // A label that is not in the list gives -1, and no holder for -1 is ever found, so the
        // wait in row fails.
        int position = rows(dialog).indexOf(label);
        row(dialog, position).itemView.findViewById(R.id.time_text).performClick();
        // The dialog dismisses itself after the tap, which is also when the choice has been
        // applied.
        AppHost.waitFor(() -> !dialog.isShowing());
    }
}
