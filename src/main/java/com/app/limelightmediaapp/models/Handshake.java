/*
 * Non-serializable holder of a long volume and float version, both zero initially.
 */
package com.app.limelightmediaapp.models;

public class Handshake {
    public long Volume;
    public float Version;
}
