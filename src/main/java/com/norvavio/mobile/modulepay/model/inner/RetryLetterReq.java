/*
 * The body of a retry post: seven values fixed at construction. toString turns them into JSON
 * through fastjson, keyed by the getter names, for example "productType":1.
 */
package com.norvavio.mobile.modulepay.model.inner;

import com.alibaba.fastjson.JSON;

/**
 * What the app posts to the retry host for a purchase left undelivered. toString gives the JSON
 * body.
 */
public class RetryLetterReq {
    private String uid;
    private String productId;
    private String packageName;
    private String token;
    private String currency;
    private String amount;
    private int productType;

    /**
     * The parameter order puts currency before amount, unlike the field order of the response
     * classes. Both are Strings, so swapping them at a call site compiles without any error and
     * sends the wrong values.
     */
    public RetryLetterReq(String uid, String productId, String packageName, String token, String currency,
                          String amount, int productType) {
        this.uid = uid;
        this.productId = productId;
        this.packageName = packageName;
        this.token = token;
        this.currency = currency;
        this.amount = amount;
        this.productType = productType;
    }

    public String getUid() {
        return uid;
    }

    public String getProductId() {
        return productId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getToken() {
        return token;
    }

    public String getCurrency() {
        return currency;
    }

    public String getAmount() {
        return amount;
    }

    public int getProductType() {
        return productType;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
