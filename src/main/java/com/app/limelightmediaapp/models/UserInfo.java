/*
 * Serializable user profile with public fields; its pay model is a String, whereas UserAccountInfo
 * holds an int.
 */
package com.app.limelightmediaapp.models;

import java.io.Serializable;

public class UserInfo implements Serializable {
    public String Name;
    public String Avatar;
    public String Paymodel;
    public String Email;
    public String UserId;
    public int UserType;
}
