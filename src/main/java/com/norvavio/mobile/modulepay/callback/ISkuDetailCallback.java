/*
 * Callback receiving an error code, a message and the SkuDetailResponse from a product detail
 * query.
 */
package com.norvavio.mobile.modulepay.callback;

import com.norvavio.mobile.modulepay.model.SkuDetailResponse;

public interface ISkuDetailCallback {
    void onQuerySkuDetailResponse(int errorCode,String msg, SkuDetailResponse skuDetailList);
}
