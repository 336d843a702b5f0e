/*
 * Callback receiving a response code and message from a connection attempt.
 */
package com.norvavio.mobile.modulepay.callback;

public interface IConnectCallback {

    void onConnectResponse(int responseCode,String msg);
}
