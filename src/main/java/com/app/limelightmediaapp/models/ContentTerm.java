/*
 * Serializable term record built either from four values or by copying another instance.
 */
package com.app.limelightmediaapp.models;

import java.io.Serializable;

public class ContentTerm implements Serializable {
    public int Term = 0;
    public float Price = 0;
    public String Description ="";
    public String Image = "";

    public ContentTerm(int term, float price, String desc, String img) {
        Term = term;
        Price = price;
        Description = desc;
        Image = img;
    }

    /**
     * Copies each field; both objects then share the same String instances for description and
     * image.
     */
    public ContentTerm(ContentTerm contentTerm) {
        Term = contentTerm.Term;
        Price = contentTerm.Price;
        Description = contentTerm.Description;
        Image = contentTerm.Image;

    }
}
