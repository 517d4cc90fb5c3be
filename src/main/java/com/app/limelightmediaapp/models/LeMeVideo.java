/*
 * Serializable record of one user video with its owner, media URLs, counters and privacy and
 * comment flags; no string field is initialized, so each starts null.
 */
package com.app.limelightmediaapp.models;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@EqualsAndHashCode
public class LeMeVideo implements Serializable {
    private int LanguageId;
    private long ContestNumber;
    private String Id;
    private String UserId;
    private String UserName;
    private String UserImage;
    private String Description;
    private String Thumbnail;
    private String Url;
    private int HitCount;
    private String SoundId;
    private boolean Private;
    private boolean Comment;
    private int LikeCount;
    private int CommentCount;
    /**
     * Liked is public, but the class-level Lombok annotations still give it a getter and setter
     * and include it in equality.
     */
    public boolean Liked;
}
