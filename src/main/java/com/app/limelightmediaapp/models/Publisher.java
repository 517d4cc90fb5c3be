/*
 * Media content entry that adds a removed flag, false by default.
 */
package com.app.limelightmediaapp.models;

public class Publisher extends MediaContent {
    public boolean removed = false;
}
