/*
 * Message and value string pair, exposed both as public fields and through getters.
 */
package com.app.limelightmediaapp.models;

public class Value {
    public String message;
    public String value;

    public String getMessage() {
        return message;
    }

    public String getValue() {
        return value;
    }
}
