package com.app.limelightmediaapp;

import android.content.Intent;

import com.app.limelightmediaapp.activities.ActivitySplash;
import com.app.limelightmediaapp.activities.LeMeActivity;
import com.app.limelightmediaapp.activities.MainActivity;
import com.app.limelightmediaapp.activities.MyApplication;
import com.app.limelightmediaapp.models.UserInfo;
import com.google.gson.Gson;

import org.robolectric.Robolectric;

import app.ui.home.LemeVideoAdapter;
import app.util.AppUtils;
import stubs.backend.BackendServer;

/**
 * The LeMe tests' way in: the app's start, what the login screen stores, the contest feed as the
 * main screen's LeMe item opens it, and the screens the app starts on the way.
 */
final class LeMe {

    private LeMe() {
    }

    /** The launcher on to the main screen, once the start has stored the running contest. */
    static MainActivity startApp() {
        return startAs(null, null);
    }

    /** The same for a user who logged in on an earlier run (null for none). */
    static MainActivity startAs(String email, String password) {
        AppHost.start();
        if (email != null) {
            logIn(email, password);
        }
        MainActivity main = AppHost.follow(Robolectric.buildActivity(ActivitySplash.class).setup().get(), MainActivity.class);
        AppHost.waitFor(() -> main.bottomNavigation != null && !MyApplication.getInstance().getContestInfo().isEmpty());
        return main;
    }

    static LeMeActivity openFeed(MainActivity main) {
        main.findViewById(R.id.nav_videos).performClick();
        LeMeActivity feed = built(LeMeActivity.class, AppHost.started(LeMeActivity.class.getName()));
        AppHost.waitFor(() -> row(feed, 0) != null);
        return feed;
    }

    /** What the login screen stores for a user the server knows, with the password as typed. */
    private static void logIn(String email, String password) {
        MyApplication app = MyApplication.getInstance();
        app.setUserInfo(new Gson().toJson(new Gson().fromJson(BackendServer.user(email), UserInfo.class)));
        app.setPasswordMD5(AppUtils.hashPassword(password));
        app.setLoggedIn(true);
    }

    static LemeVideoAdapter.LemeVideoViewHolder row(LeMeActivity feed, int position) {
        return (LemeVideoAdapter.LemeVideoViewHolder) feed.recyclerView.findViewHolderForAdapterPosition(position);
    }

    static <T extends android.app.Activity> T built(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
