package com.app.limelightmediaapp.models;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * One row of the settings list: its icon, title and subtitle.
 */
@AllArgsConstructor
@Getter
public class SetupInfo {
    private int image;
    private String title;
    private String sub_title;
}
