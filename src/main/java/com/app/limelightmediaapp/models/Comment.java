package com.app.limelightmediaapp.models;

import lombok.Data;

/**
 * Model for comment listed in video page
 */

@Data
public class Comment {
    private String Avatar;
    private String Comment;
    private String CommentId;
    private String Timestamp;
    private String UserId;
    private String UserName;
    private String VideoId;
}
