/*
 * Enum of three content kinds, each carrying a fixed numeric id from 0 to 2.
 */
package com.app.limelightmediaapp.models.enums;

public enum ContentType {
    NEWS(0),
    SHOWS(1),
    MUSIC(2);

    private int id;

    ContentType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
