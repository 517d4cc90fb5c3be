/*
 * Serializable detail record for one media item; only Id and DisplayContent are initialized, so
 * the other strings start null.
 */
package com.app.limelightmediaapp.models;

import java.io.Serializable;

public class MediaContentInfo implements Serializable {
    public String Id = "";
    public String VideoURL;
    public String VideoURLPreview;
    public String Content;
    public int Likes;
    public int Followers;
    public int DisplayContent = 1;
    public float Price;
    public int ContentTerm;
}
