/*
 * Lombok supplies accessors, equality and toString, while Gson's annotations map capitalised JSON
 * keys onto the camelCase fields.
 */
package com.app.limelightmediaapp.models;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class Contestant {
    @SerializedName("Avatar")
    private String avatar;
    @SerializedName("Bio")
    private String bio;
    /**
     * Numeric and flag fields use wrapper types, so a key absent from the JSON leaves them null
     * rather than zero or false.
     */
    @SerializedName("BonusPoint")
    private Long bonusPoint;
    @SerializedName("DisplayName")
    private String displayName;
    @SerializedName("Email")
    private String email;
    @SerializedName("FirstName")
    private String firstName;
    @SerializedName("Follow")
    private Boolean follow;
    @SerializedName("Followers")
    private Long followers;
    @SerializedName("Following")
    private Long following;
    @SerializedName("Gender")
    private Long gender;
    @SerializedName("LastName")
    private String lastName;
    @SerializedName("Phone")
    private String phone;

}
