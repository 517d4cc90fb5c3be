/*
 * Gson-mapped result of validating a Paytm transaction: identifiers, payment details, amounts and
 * a nested ResultInfo status block. Lombok @Data generates getters, setters, equals, hashCode and
 * toString, while the two explicit constructors cover Gson instantiation and direct building.
 */
package com.app.limelightmediaapp.models.paytm;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class PaytmValidateTransResponse {
    /**
     * The key here is orderId, which differs in case from orderID in PaytmInitTransResponse.
     */
    @SerializedName("orderId")
    private String orderId;
    @SerializedName("gatewayName")
    private String gatewayName;
    @SerializedName("paymentMode")
    private String paymentMode;
    @SerializedName("bankTxnId")
    private String bankTxnId;
    @SerializedName("mid")
    private String mid;
    @SerializedName("txnType")
    private String txnType;
    @SerializedName("bankName")
    private String bankName;
    /**
     * Nested JSON object deserialized into ResultInfo for status, code and message.
     */
    @SerializedName("resultInfo")
    private ResultInfo resultInfo;
    /**
     * Amounts and dates are kept as the received strings, so callers must parse them before any
     * arithmetic or comparison.
     */
    @SerializedName("txnAmount")
    private String txnAmount;
    @SerializedName("txnDate")
    private String txnDate;
    @SerializedName("txnId")
    private String txnId;
    @SerializedName("refundAmt")
    private String refundAmt;

    public PaytmValidateTransResponse() {
    }

    /**
     * All arguments except resultInfo are Strings, so swapping two positions still compiles and
     * silently misassigns fields.
     */
    public PaytmValidateTransResponse(String orderId, String gatewayName, String paymentMode, String bankTxnId, String mid, String txnType, String bankName, ResultInfo resultInfo, String txnAmount, String txnDate, String txnId, String refundAmt) {
        this.orderId = orderId;
        this.gatewayName = gatewayName;
        this.paymentMode = paymentMode;
        this.bankTxnId = bankTxnId;
        this.mid = mid;
        this.txnType = txnType;
        this.bankName = bankName;
        this.resultInfo = resultInfo;
        this.txnAmount = txnAmount;
        this.txnDate = txnDate;
        this.txnId = txnId;
        this.refundAmt = refundAmt;
    }
}
