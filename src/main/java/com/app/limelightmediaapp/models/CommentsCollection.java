package com.app.limelightmediaapp.models;

import java.util.List;

import lombok.Data;

/**
 * Model for comments  of a particular video
 */

@Data
public class CommentsCollection {
    /**
     * Count and Status are boxed Longs, so they can be null when absent.
     */
    private List<Comment> Comments;
    private Long Count;
    private Long Status;
}
