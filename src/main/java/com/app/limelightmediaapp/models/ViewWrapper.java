/*
 * Groups a titled list of ItemView entries with the HomeStyle used to lay them out.
 */
package com.app.limelightmediaapp.models;

import com.app.limelightmediaapp.models.enums.HomeStyle;

import java.util.List;

import lombok.Data;

@Data
public class ViewWrapper {
    public String title;
    public List<ItemView> data;
    public HomeStyle homeStyle;

    public ViewWrapper(String title, List<ItemView> data, HomeStyle homeStyle) {
        this.title = title;
        // The list is kept by reference, so later changes made by the caller show up here.
        this.data = data;
        this.homeStyle = homeStyle;
    }
}
