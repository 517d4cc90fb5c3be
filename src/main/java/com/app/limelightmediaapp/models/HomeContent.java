/*
 * Serializable home card record whose strings default to empty, numbers to zero and Paid to false.
 */
package com.app.limelightmediaapp.models;

import java.io.Serializable;

public class HomeContent implements Serializable {
    public String CardId = "";
    public String ContentId = "";
    public long Volume = 0;
    public int ContentType = 0;
    public int LanguageId = 0;
    public long Category = 0;
    public String ChannelName = "";
    public String Timestamp = "";
    public String First100byte = "";
    public String Image = "";
    public String Title = "";
    public String Creator = "";
    public int MediaType = 0;
    public int HitCount = 0;
    public boolean Paid = false;
    public String RecTime = "";
    /**
     * Holds only a numeric term value here, not a ContentTerm object, despite sharing that class's
     * name.
     */
    public int ContentTerm = 0;

}
