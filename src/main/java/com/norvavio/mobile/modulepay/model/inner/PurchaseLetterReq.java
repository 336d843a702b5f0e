package com.norvavio.mobile.modulepay.model.inner;

import com.alibaba.fastjson.JSON;

/**
 * What the app posts to the confirm URL after a paid purchase. toString gives the JSON body.
 */
public class PurchaseLetterReq {
    private String orderId;
    private String token;
    private String amount;
    private String currency;

    public PurchaseLetterReq(String orderId, String token, String amount, String currency) {
        this.orderId = orderId;
        this.token = token;
        this.amount = amount;
        this.currency = currency;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getToken() {
        return token;
    }

    public String getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
