/*
 * Serializable registration payload whose version, class and info start at 3.1, 1 and an empty
 * string.
 */
package com.app.limelightmediaapp.models;

import java.io.Serializable;

public class Registration implements Serializable {
    public float Version = 3.1f;
    public int Class = 1;
    public String Info = "";

}
