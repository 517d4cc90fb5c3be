/*
 * Wrapper for a batch of videos with status and count starting at zero and an empty list; it does
 * not implement Serializable.
 */
package com.app.limelightmediaapp.models;

import java.util.ArrayList;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@EqualsAndHashCode
public class LeMeVideoCollection {
    private int Status = 0;
    private int Count = 0;
    private List<LeMeVideo> LeMeVideos = new ArrayList();
}
