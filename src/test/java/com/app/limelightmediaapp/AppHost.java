package com.app.limelightmediaapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.app.limelightmediaapp.activities.ActivityLanguage;
import com.app.limelightmediaapp.activities.ActivitySplash;
import com.app.limelightmediaapp.activities.MainActivity;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/**
 * Plays the host's part for the app under Robolectric: the backend stand-in, Firebase as the device
 * initialises it, the main looper, and the activities the app starts.
 */
public final class AppHost {

    private AppHost() {
    }

    public static void start() {
        BackendServer.start();
        BackendServer.reset();
        Context context = RuntimeEnvironment.getApplication();
        // Without this clear, initialising the default FirebaseApp a second time in the same
        // process throws.
        FirebaseApp.clearInstancesForTest();
        FirebaseApp.initializeApp(context, new FirebaseOptions.Builder()
                .setApplicationId("1:1:android:1").setApiKey("host-key").setProjectId("limelight-media").build());
    }

    /**
     * Runs the main looper (and its clock) until the condition holds; answers from the backend come
     * in on other threads.
     */
    public static void waitFor(BooleanSupplier condition) {
        // The wait gives up after 20 seconds with an AssertionError.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // idleFor advances the looper clock by 50 ms, so delayed posts run too. The short
            // sleep lets other threads deliver backend answers.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // Runs the tasks already queued when the condition turned true, so the caller's assertions
        // see their effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for the activity to start another, and builds and shows that one.
     */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        return followed(from, type).get();
    }

    /** The same, with the screen's controller for the steps that leave it. */
    public static <T extends Activity> ActivityController<T> followed(Activity from, Class<T> type) {
        // The peek waits without taking the intent. The next line takes it, so a later follow sees
        // the activity started after this one.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // An unexpected activity fails the test here rather than being built as the wrong type.
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName());
        }
        // setup takes the activity through create, start and resume, and makes it visible.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The app from its launcher to the main screen (which asks for languages on a first start). */
    public static MainActivity startApp() {
        start();
        MainActivity main = follow(Robolectric.buildActivity(ActivitySplash.class).setup().get(), MainActivity.class);
        // A first start also opens the language screen. It is taken off the queue here so it is
        // not left behind for the test.
        started(ActivityLanguage.class.getName());
        return main;
    }

    /** Waits for the app to start an activity of this class or action; others it starts meanwhile are let go. */
    public static Intent started(String classOrAction) {
        // A one-element array, so the lambda can hand back what it found.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent next;
            // Drains the application's started intents, and those that don't match are dropped for
            // good. The loop stops at the first match, so any later ones stay queued.
            while (found[0] == null && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                // && binds tighter than ||. The null check covers intents started by action only,
                // which have no component.
                if (classOrAction.equals(next.getAction()) || next.getComponent() != null && next.getComponent().getClassName().equals(classOrAction)) found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }
}
