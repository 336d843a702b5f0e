/*
 * A mutable purchase result: the caller fills it through setters and reads it through getters.
 * Unset fields stay null, or 0 for productType and timeStamp.
 */
package com.norvavio.mobile.modulepay.model;

import com.alibaba.fastjson.JSON;

public class PurchaseResponse {
    private String orderId;
    private String productId;
    private int productType;
    /**
     * The amount is text, so whatever format the sender used is kept as is, with no number
     * parsing.
     */
    private String amount;
    private String currency;
    private String subscriptionPeriod;
    private long timeStamp;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getSubscriptionPeriod() {
        return subscriptionPeriod;
    }

    public void setSubscriptionPeriod(String subscriptionPeriod) {
        this.subscriptionPeriod = subscriptionPeriod;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public String toString() {
        // fastjson builds the JSON from the getter properties, so all seven values appear under
        // their getter names. For example, productType 2 gives "productType":2 and an unset
        // orderId is left out, since fastjson skips null fields by default.
        return JSON.toJSONString(this);
    }
}
