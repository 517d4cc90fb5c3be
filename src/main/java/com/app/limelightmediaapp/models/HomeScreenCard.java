/*
 * Serializable data holder for one home-screen card; Lombok generates getters, setters, toString,
 * equals and hashCode over all eight fields, and each field starts non-null as false, zero or an
 * empty string.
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
public class HomeScreenCard implements Serializable {
    private Boolean AutoPlay = false;
    private Long CardType = 0L;
    private String Id = "";
    private long MediaType = 0;
    private String PreviewUrl = "";
    private String ScreenId = "";
    private String ThumbnailUrl = "";
    private String Title = "";
}
