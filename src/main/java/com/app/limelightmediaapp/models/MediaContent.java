/*
 * Serializable, publicly mutable description of one media item: language, category, channel,
 * creator, counters, a paid flag and a series id, with every string starting empty.
 */
package com.app.limelightmediaapp.models;

import java.io.Serializable;

/**
 * Publisher extends this type, so any field added here also appears on every Publisher.
 */
public class MediaContent implements Serializable {
    public String Id = "";
    public long Volume = 0;
    public int ContentType = 0;
    public int LanguageId = 0;
    public long Category = 0;
    public String ChannelName = "";
    public String Timestamp = "";
    public String First100byte = "";
    public String Image = "";
    public String Title = "";
    public String Creator ="";
    public int MediaType = 0;
    public int HitCount =0;
    public boolean Paid=false;
    public String RecTime = "";
    public int ContentTerm = 0;
    public long SeriesId = 0;
}
