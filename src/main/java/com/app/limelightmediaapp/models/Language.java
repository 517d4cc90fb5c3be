/*
 * Mutable language option with public fields and a selection flag; the no-argument constructor
 * leaves id zero, empty strings and selected false, while the five-argument constructor sets every
 * field.
 */
package com.app.limelightmediaapp.models;

public class Language {
    public int langaugeId=0;
    public String description="";
    public String shortDescription="";
    public String languageCode="";
    public Boolean selected = false;
    public Language() {
    }

    public Language(int langaugeId, String description, String shortDescription, String languageCode, Boolean selected) {
        this.langaugeId = langaugeId;
        this.description = description;
        this.shortDescription = shortDescription;
        this.languageCode = languageCode;
        this.selected = selected;
    }

    /**
     * The three strings are quoted in the output, and a null stored in selected prints as null;
     * equals is not overridden, so two Language objects compare by identity.
     */
    @Override
    public String toString() {
        return "Language{" +
                "langaugeId=" + langaugeId +
                ", description='" + description + '\'' +
                ", shortDescription='" + shortDescription + '\'' +
                ", languageCode='" + languageCode + '\'' +
                ", selected=" + selected +
                '}';
    }
}
