/*
 * Holds a product type and product id, fixed at construction, for requesting product details
 * through getSkuDetail.
 */
package com.norvavio.mobile.modulepay.model;

public class SkuDetailRequest {
    private int productType;
    private String productId;

    public SkuDetailRequest(int productType, String productId) {
        this.productType = productType;
        this.productId = productId;
    }

    public int getProductType() {
        return productType;
    }

    public String getProductId() {
        return productId;
    }
}
