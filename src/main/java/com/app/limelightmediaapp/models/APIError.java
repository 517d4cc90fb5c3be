/*
 * Serializable error record; numbers default to zero, strings to empty.
 */
package com.app.limelightmediaapp.models;

import java.io.Serializable;

public class APIError implements Serializable {
    public int Status = 0;
    public String Message = "";
    public int Code = 0;
    public String Description = "";
}
