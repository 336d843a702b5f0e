/*
 * Callback receiving the OrderResponse produced when an order is created.
 */
package com.norvavio.mobile.modulepay.callback;

import com.norvavio.mobile.modulepay.model.OrderResponse;

public interface ICreateOrderCallback {

    void onCreateOrderResponse(OrderResponse orderResponse);

}
