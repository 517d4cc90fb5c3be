/*
 * Enum of home layout styles with numeric ids, plus a static map for looking a style up by id.
 */
package com.app.limelightmediaapp.models.enums;

import java.util.HashMap;

public enum HomeStyle {
    LOAD_MORE(0),
    CAROUSEL(1),
    PORTRAIT(2),
    LANDSCAPE(3),
    CIRCULAR(4);

    private static final HashMap<Integer, HomeStyle> VALUES = new HashMap<>();

    static {
        for (HomeStyle style: values()) {
            VALUES.put(style.getId(), style);
        }
    }

    private int id;

    HomeStyle(int id) {
        this.id = id;
    }

    /**
     * Returns null for an id with no style, e.g. of(5); of(1) gives CAROUSEL.
     */
    public static HomeStyle of(int i) {
        return VALUES.get(i);
    }

    public int getId() {
        return id;
    }
}
