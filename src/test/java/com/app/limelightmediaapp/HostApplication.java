package com.app.limelightmediaapp;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.app.limelightmediaapp.activities.ActivityVideoDetails;
import com.app.limelightmediaapp.activities.MyApplication;

import org.robolectric.TestLifecycleApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.util.AppUtils;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * The app's own application, with Robolectric's test lifecycle (robolectric.properties names it).
 * When a test ends, the requests that it started through the app's HTTP clients are cancelled and
 * their answers handed on, and the players it left running are stopped, so that Robolectric clears
 * what they posted to the main looper before the next test instead of that test running it. The
 * clients' pooled connections are dropped and the test's Snackbars leave the Snackbar manager, so
 * that the next test starts with neither.
 */
public class HostApplication extends MyApplication implements TestLifecycleApplication {

    /**
     * This holds every activity created while tests run, so that afterTest can reach the details
     * screens' own calls.
     */
    private final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        List<OkHttpClient> clients = new ArrayList<>();
        Object apiService = ReflectionHelpers.getStaticField(AppUtils.class, "apiService");
        // This is null when nothing has asked for the api service yet, and then there is no shared
        // client to finish.
        if (apiService != null) {
            // The proxy's handler keeps its Retrofit in "this$0", and that Retrofit's call factory
            // is the shared OkHttpClient.
            Retrofit retrofit = ReflectionHelpers.getField(Proxy.getInvocationHandler(apiService), "this$0");
            clients.add((OkHttpClient) retrofit.callFactory());
        }
        // The details screen builds a client of its own for each content-info request.
        for (Activity activity : activities) {
            Object call = activity instanceof ActivityVideoDetails ? ((ActivityVideoDetails) activity).contentInfoCall : null;
            if (call != null) {
                // The call's "delegate" is the call underneath, and its "callFactory" is the
                // client that screen built.
                clients.add(ReflectionHelpers.getField(ReflectionHelpers.getField(call, "delegate"), "callFactory"));
            }
        }
        for (OkHttpClient client : clients) {
            // Calls are cancelled and finished before the pool is emptied, so no running call
            // returns a connection to it afterwards.
            finish(client.dispatcher());
            // A connection that a cancel left broken would otherwise be handed to the next test's call.
            client.connectionPool().evictAll();
        }
        // A Snackbar left current makes the next test's wait in line, held only weakly, where a collection can lose it.
        Object snackbars = ReflectionHelpers.callStaticMethod(
                ReflectionHelpers.loadClass(getClassLoader(), "com.google.android.material.snackbar.SnackbarManager"), "getInstance");
        // Both the current and the queued Snackbar are cleared, so the next test's first Snackbar
        // shows at once.
        ReflectionHelpers.setField(snackbars, "currentSnackbar", null);
        ReflectionHelpers.setField(snackbars, "nextSnackbar", null);
        // A player that the test left running goes on loading its media and posting its events.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            // The player's thread is found by its name. Quitting its looper drops what it has
            // queued.
            if (looper.getThread().getName().equals("ExoPlayer:Playback")) {
                looper.quit();
            }
        }
    }

    /** Cancels the dispatcher's calls and waits until each has handed its answer (a failure) on. */
    private static void finish(Dispatcher dispatcher) {
        // The callback is set before cancelAll, so that an idle reached during the cancel still
        // counts down.
        CountDownLatch idle = new CountDownLatch(1);
        dispatcher.setIdleCallback(idle::countDown);
        dispatcher.cancelAll();
        try {
            // With no calls running, the dispatcher may already be idle and never call back, so
            // the wait is skipped. Otherwise a call still running after 20 seconds fails the test.
            if (dispatcher.runningCallsCount() > 0 && !idle.await(20, TimeUnit.SECONDS)) {
                throw new AssertionError("requests still running after the test");
            }
        } catch (InterruptedException e) {
            // afterTest declares no checked exceptions, so the interrupt is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
