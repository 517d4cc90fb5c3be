/*
 * Robolectric tests of what MainActivity does before it shows its pages, checked against the stub
 * BackendServer and the device preferences. The first test starts from an unprovisioned device. It
 * verifies that the stored key matches a device record on the server and that the language,
 * volume, contest and ad settings were cached. The other two tests make the start fail, one by
 * requiring a newer app version and one by running offline. They use blockingDialog() to confirm
 * that a non-cancelable dialog replaces the pager and that its button finishes the activity.
 */
package com.app.limelightmediaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.app.limelightmediaapp.activities.ActivityLanguage;
import com.app.limelightmediaapp.activities.MainActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendServer;

/**
 * J2: the main screen provisions a new device and shakes hands with the server; without a key or
 * with an outdated version it shows only the Quit/Update dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class MainStartTest {

    @Test
    public void firstStartRegistersTheDeviceThenAsksForTheLanguage() {
        AppHost.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // On first start the main screen is expected to open ActivityLanguage; follow() takes that
        // hand-off before the checks continue on the main screen.
        AppHost.follow(main, ActivityLanguage.class);
        // Waits until volume and LeMeAdInfo are saved and the pager exists, so every preference
        // read below sees the handshake's results.
        AppHost.waitFor(() -> Device.prefs().contains("volume") && Device.prefs().contains("LeMeAdInfo") && main.viewPager != null);
        String key = Device.prefs().getString("apiKey", "");
        boolean issued = false;
        // The key counts as issued only if one server device record holds both this key and this
        // device id; the |= keeps the flag true once any record matches.
        for (JsonElement device : BackendServer.state().getAsJsonArray("devices")) {
            JsonObject d = device.getAsJsonObject();
            issued |= d.get("APIKey").getAsString().equals(key) && d.get("DeviceId").getAsString().equals(Device.prefs().getString("deviceId", ""));
        }
        // The key doubles as the failure message, so a mismatch shows which key was stored.
        assertTrue(key, issued);
        // Values handed out by the server are cached as JSON strings in preferences: langaugeId 1
        // inside languages, ContestNumber 7 inside contestInfo.
        assertEquals(1, JsonParser.parseString(Device.prefs().getString("languages", "")).getAsJsonObject().get("langaugeId").getAsInt());
        assertEquals(1, Device.prefs().getLong("volume", 0));
        assertEquals(7, JsonParser.parseString(Device.prefs().getString("contestInfo", "")).getAsJsonObject().get("ContestNumber").getAsInt());
        assertTrue(Device.prefs().getString("LeMeAdInfo", ""), Device.prefs().getString("LeMeAdInfo", "").contains("Join the LeMe dance contest"));
        assertEquals(5, main.viewPager.getAdapter().getCount());
        // A successful start shows no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void outdatedVersionShowsOnlyTheUpdateDialog() {
        AppHost.start();
        Ui.provisioned("");
        // Raising the server's required version to 3.2 makes the installed build count as
        // outdated.
        BackendServer.requireVersion(3.2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        AlertDialog dialog = blockingDialog();
        assertTrue(Ui.texts(dialog.getWindow().getDecorView()).contains("Update required"));
        // While the dialog blocks the start, the pager is never built.
        assertNull(main.viewPager);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the work the button posted run before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The positive button opens the app's store page with ACTION_VIEW and then finishes the
        // activity.
        assertEquals("https://play.google.com/store/apps/details?id=com.app.limelightmediaapp", store.getDataString());
        assertTrue(main.isFinishing());
    }

    @Test
    public void failedProvisioningShowsOnlyTheQuitDialog() {
        AppHost.start();
        // A one-element array lets the lambda pass the activity back out, since locals captured by
        // a lambda must be effectively final.
        MainActivity[] main = new MainActivity[1];
        // Ui.offline runs the block with the server out of reach, so provisioning fails.
        Ui.offline(() -> {
            main[0] = Robolectric.buildActivity(MainActivity.class).setup().get();
            AlertDialog dialog = blockingDialog();
            assertTrue(Ui.texts(dialog.getWindow().getDecorView()).contains("Setup failed"));
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        });
        // No API key was saved, and, as in the outdated-version case, the pager was never created.
        assertEquals("", Device.prefs().getString("apiKey", ""));
        assertNull(main[0].viewPager);
        assertTrue(main[0].isFinishing());
    }

    /** The dialog shown instead of the pages, which Back does not close. */
    private static AlertDialog blockingDialog() {
        // The dialog appears asynchronously, so the helper polls for it before using it.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Back on the dialog must leave it showing, and isCancelable confirms it was made
        // non-cancelable.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        return dialog;
    }
}
