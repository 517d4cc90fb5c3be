/*
 * Serializable holder for a single document string, null until assigned.
 */
package com.app.limelightmediaapp.models;

import java.io.Serializable;

public class PrivacyDocument implements Serializable {
    public String Document;
}
