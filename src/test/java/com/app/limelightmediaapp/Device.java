package com.app.limelightmediaapp;

import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

/**
 * The app's stored state of a device the backend stand-in knows (its seeded API key), and of a
 * seeded user after login, as the app keeps them in its "limelightMedia" preferences.
 */
final class Device {

    private Device() {
    }

    static SharedPreferences prefs() {
        // Mode 0 is private, and the file name must match the one the app reads.
        return RuntimeEnvironment.getApplication().getSharedPreferences("limelightMedia", 0);
    }

    static void provisioned() {
        AppHost.start();
        // commit writes synchronously, so the key is stored before any screen starts.
        prefs().edit().putString("apiKey", "demo-api-key").commit();
    }

    static void loggedIn(String email, String passwordMD5) {
        // The email is placed into the JSON unescaped, so it must contain no quote or backslash.
        prefs().edit().putBoolean("IsLoggedIn", true).putString("passwordMD5", passwordMD5)
                .putString("userInfo", "{\"Email\":\"" + email + "\"}").commit();
    }
}
