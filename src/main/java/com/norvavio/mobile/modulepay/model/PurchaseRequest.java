/*
 * Holds the four values of a purchase request, fixed at construction and readable only through
 * getters.
 */
package com.norvavio.mobile.modulepay.model;

public class PurchaseRequest {
    private int productType;
    private String productId;
    private String confirmUrl;
    private String orderId;

    /**
     * No value is checked: a null id or URL, or any product type number, is stored as given.
     */
    public PurchaseRequest(int productType, String productId, String confirmUrl, String orderId) {
        this.productType = productType;
        this.productId = productId;
        this.confirmUrl = confirmUrl;
        this.orderId = orderId;
    }

    public int getProductType() {
        return productType;
    }

    public String getProductId() {
        return productId;
    }

    public String getConfirmUrl() {
        return confirmUrl;
    }

    public String getOrderId() {
        return orderId;
    }
}
