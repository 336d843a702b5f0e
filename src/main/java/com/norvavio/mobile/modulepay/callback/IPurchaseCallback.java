/*
 * Callback receiving a purchase result as code, message and PurchaseResponse.
 */
package com.norvavio.mobile.modulepay.callback;

import com.norvavio.mobile.modulepay.model.PurchaseResponse;

public interface IPurchaseCallback {
    void onPurchaseResponse(int code,String msg,PurchaseResponse purchaseResponse);
}
