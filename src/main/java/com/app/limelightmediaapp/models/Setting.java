/*
 * Plain settings bean with three string properties reached through hand-written getters and
 * setters named after the underscored fields; every property starts null.
 */
package com.app.limelightmediaapp.models;

public class Setting {
    private String comment_approval;
    private String package_name;
    private String privacy_policy;

    public String getComment_approval() {
        return this.comment_approval;
    }

    public String getPackage_name() {
        return this.package_name;
    }

    public String getPrivacy_policy() {
        return this.privacy_policy;
    }

    /**
     * Each setter stores its argument as given with no check, so null or empty strings pass
     * straight through to the matching getter.
     */
    public void setComment_approval(String comment_approval) {
        this.comment_approval = comment_approval;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setPrivacy_policy(String privacy_policy) {
        this.privacy_policy = privacy_policy;
    }
}
