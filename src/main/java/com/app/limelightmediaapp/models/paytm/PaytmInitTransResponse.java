/*
 * Gson-mapped reply to starting a Paytm transaction, holding token, order id and amount as
 * strings; it has getters only, so fields stay as deserialized or constructed.
 */
package com.app.limelightmediaapp.models.paytm;

import com.google.gson.annotations.SerializedName;

public class PaytmInitTransResponse {

    @SerializedName("txnToken")
    private String txnToken;

    /**
     * The JSON key is orderID with capital ID, unlike orderId in PaytmValidateTransResponse.
     */
    @SerializedName("orderID")
    private String orderID;

    @SerializedName("txnAmount")
    private String txnAmount;

    /**
     * No-argument constructor gives Gson a plain way to instantiate before setting fields by
     * reflection.
     */
    public PaytmInitTransResponse() {
    }

    public PaytmInitTransResponse(String txnToken, String orderID, String txnAmount) {
        this.txnToken = txnToken;
        this.orderID = orderID;
        this.txnAmount = txnAmount;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getTxnAmount() {
        return txnAmount;
    }

    public String getTxnToken() {
        return txnToken;
    }
}
