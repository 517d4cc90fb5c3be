/*
 * Serializable result holding a status code, starting at zero, and a link string that starts
 * empty.
 */
package com.app.limelightmediaapp.models;

import java.io.Serializable;

public class ShortLink implements Serializable {
    public int Status = 0;
    public String Link ="";
}
