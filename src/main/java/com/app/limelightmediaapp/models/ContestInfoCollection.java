/*
 * Serializable count plus contest list; the list stays null until assigned.
 */
package com.app.limelightmediaapp.models;

import java.io.Serializable;
import java.util.List;

public class ContestInfoCollection implements Serializable {
    public int Count = 0;
    public List<ContestInfo> ContestInfos;
}
