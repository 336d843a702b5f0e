/*
 * Callback receiving the code, message and RetryResponse of a retried consume.
 */
package com.norvavio.mobile.modulepay.callback;

import com.norvavio.mobile.modulepay.model.RetryResponse;

public interface IRetryConsumeCallback {
    void onRetryConsumeResponse(int code,String msg,RetryResponse retryResponse);
}
