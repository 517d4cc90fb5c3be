package com.app.limelightmediaapp.activities;

import app.media.CachedDataSourceFactory;

/**
 * Ends the LeMe feed's playback session: releases the shared video cache so that the next visit
 * opens it afresh.
 */
public final class SessionHelper {

    private SessionHelper() {
    }

    public static void clearSession() {
        // The release and the null both happen under the class lock. Code locking on the same
        // class never sees a released cache still in the field.
        synchronized (CachedDataSourceFactory.class) {
            if (CachedDataSourceFactory.sharedCache != null) {
                CachedDataSourceFactory.sharedCache.release();
                CachedDataSourceFactory.sharedCache = null;
            }
        }
    }
}
