/*
 * Serializable contest record with no defaults: strings start null and numbers at zero.
 */
package com.app.limelightmediaapp.models;

import java.io.Serializable;

public class ContestInfo implements Serializable {
    public long ContestNumber;
    public String Name;
    public String Description;
    public String Timestamp;
    public int LanguageId;
}
