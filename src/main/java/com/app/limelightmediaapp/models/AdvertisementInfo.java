/*
 * Serializable pair of advertisement strings, both empty by default, not null.
 */
package com.app.limelightmediaapp.models;

import java.io.Serializable;

public class AdvertisementInfo implements Serializable {
    public String AdvertisementId = "";
    public String InvocationCode = "";
}
