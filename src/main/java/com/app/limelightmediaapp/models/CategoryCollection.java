/*
 * Serializable count plus category list; the list stays null until assigned.
 */
package com.app.limelightmediaapp.models;

import java.io.Serializable;
import java.util.List;

public class CategoryCollection implements Serializable {
    public int Count = 0;
    public List<Category> Categories;
}
