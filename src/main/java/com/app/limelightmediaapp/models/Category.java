/*
 * Serializable category record; numeric fields start at zero, strings as empty text.
 */
package com.app.limelightmediaapp.models;

import java.io.Serializable;

public class Category implements Serializable {
    public long Id = 0;
    public int ContentType = 0;
    public String Description = "";
    public String Image = "";
}
