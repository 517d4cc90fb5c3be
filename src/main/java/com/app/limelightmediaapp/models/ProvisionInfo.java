/*
 * Serializable provisioning record with a version, device id, user id and API key, all unset by
 * default.
 */
package com.app.limelightmediaapp.models;

import java.io.Serializable;

public class ProvisionInfo implements Serializable {
    public float Version;
    public String DeviceId;
    public String UserId;
    public String APIKey;
}
