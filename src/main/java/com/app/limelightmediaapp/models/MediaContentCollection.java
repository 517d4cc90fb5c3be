/*
 * Serializable response wrapper with a status, a count and a MediaContent list that starts empty
 * rather than null.
 */
package com.app.limelightmediaapp.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MediaContentCollection implements Serializable {
    public int Status = 0;
    public int Count = 0;
    public List<MediaContent> Contents = new ArrayList();
}
