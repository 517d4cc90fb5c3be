/*
 * Plain public-field account record; unlike UserInfo, it does not implement Serializable.
 */
package com.app.limelightmediaapp.models;

public class UserAccountInfo {
    public String User;
    public int ContentCount;
    public int PayModel;
    public float Credit;
    public String LastPurchase;
}
