/*
 * Lombok builds accessors, equality and a constructor taking every field in declaration order.
 */
package com.app.limelightmediaapp.models;

import com.app.limelightmediaapp.models.enums.ContentType;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * Model for a content
 */

@Data
@AllArgsConstructor
public class Content {
    private int id;
    private String title;
    private String imageUrl;
    private Date createdTime;
    private String body;
    /**
     * Lombok names the accessors isFavourites() and setFavourites().
     */
    private boolean isFavourites;
    private ContentType contentType;
}
