/*
 * Selectable category entry with an id, content type, description, image and selected flag; the
 * no-argument constructor leaves selected false.
 */
package com.app.limelightmediaapp.models;

import java.io.Serializable;

public class SelectCategory implements Serializable {
    public long Id = 0;
    public int ContentType = 0;
    public String Description = "";
    public String Image = "";
    public Boolean selected = false;

    public SelectCategory() {
    }

    public SelectCategory(long aId, int aContentType, String aDescription, String aImage, Boolean aSelected) {
        Id = aId;
        ContentType = aContentType;
        Description = aDescription;
        Image = aImage;
        selected = aSelected;
    }
    /**
     * Delegates to the full constructor with selected set to true, so categories built this way
     * start chosen.
     */
    public SelectCategory(long aId, int aContentType, String aDescription, String aImage) {
        this(aId,aContentType,aDescription,aImage,true);
    }
}
