/*
 * Serializable holder for one file name, which stays null until assigned.
 */
package com.app.limelightmediaapp.models;

import java.io.Serializable;

public class AvatarInfo implements Serializable {
    public String FileName;
}
