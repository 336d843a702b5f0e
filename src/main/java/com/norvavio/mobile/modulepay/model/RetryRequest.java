/*
 * A retry request whose five values are fixed at construction and read only through getters.
 */
package com.norvavio.mobile.modulepay.model;

public class RetryRequest {
    private String uid;
    private String productId;
    private int productType;
    private String token;
    /**
     * Read through getTimeStamp; no getter carries this field's own name.
     */
    private long purchaseTime;

    public RetryRequest(String uid, String productId, int productType, String token, long purchaseTime) {
        this.uid = uid;
        this.productId = productId;
        this.productType = productType;
        this.token = token;
        this.purchaseTime = purchaseTime;
    }

    public String getUid() {
        return uid;
    }

    public String getProductId() {
        return productId;
    }

    public int getProductType() {
        return productType;
    }

    public String getToken() {
        return token;
    }

    /**
     * The time of the original purchase.
     */
    public long getTimeStamp() {
        return purchaseTime;
    }
}
