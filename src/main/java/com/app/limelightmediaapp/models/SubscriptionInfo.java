/*
 * Serializable email-and-subscription pair whose fields start as empty strings, not null.
 */
package com.app.limelightmediaapp.models;

import java.io.Serializable;

public class SubscriptionInfo implements Serializable {
    public String UserEmail = "";
    public String Subscription = "";
}
