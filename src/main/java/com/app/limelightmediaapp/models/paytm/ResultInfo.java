/*
 * Gson-mapped status block nested in PaytmValidateTransResponse, holding status, code and message
 * strings with Lombok-generated accessors.
 */
package com.app.limelightmediaapp.models.paytm;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class ResultInfo {
    @SerializedName("resultStatus")
    private String resultStatus;
    @SerializedName("resultCode")
    private String resultCode;
    @SerializedName("resultMsg")
    private String resultMsg;

    /**
     * No-argument constructor lets Gson instantiate the nested object during deserialization.
     */
    public ResultInfo() {
    }

    public ResultInfo(String resultStatus, String resultCode, String resultMsg) {
        this.resultStatus = resultStatus;
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
    }
}
