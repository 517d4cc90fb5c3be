/*
 * Lombok adds accessors and equality; boxed fields default to false, empty or zero instead of
 * null.
 */
package com.app.limelightmediaapp.models;

import java.io.Serializable;

import lombok.Data;

@Data
public class HomeScreen implements Serializable {
    private Boolean Display = false;
    private String DisplayText = "";
    private String Id = "";
    private Long LanguageId = 0L;
    private Long Position = 0L;
    private Integer Style =0;


}
