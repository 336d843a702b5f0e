/*
 * Declares the operations a payment backend provides: connecting with init, purchasing, querying
 * unconsumed records, retrying a consume and fetching SKU details. Each operation reports its
 * result asynchronously through its own callback interface rather than by return value. releasePay
 * lets the backend free its resources, and setSkuDetailResponse is a protected hook that
 * subclasses use to report a SKU detail result.
 */
package com.norvavio.mobile.modulepay.pay;

import android.app.Activity;
import android.content.Context;

import com.norvavio.mobile.modulepay.callback.IConnectCallback;
import com.norvavio.mobile.modulepay.callback.IPurchaseCallback;
import com.norvavio.mobile.modulepay.callback.IQueryUnconsumedRecordCallback;
import com.norvavio.mobile.modulepay.callback.IRetryConsumeCallback;
import com.norvavio.mobile.modulepay.callback.ISkuDetailCallback;
import com.norvavio.mobile.modulepay.model.PurchaseRequest;
import com.norvavio.mobile.modulepay.model.RetryRequest;
import com.norvavio.mobile.modulepay.model.SkuDetailRequest;

public abstract class BasePay {

    public abstract void init(Context context, IConnectCallback connectStateCallback);

    public abstract void startPurchase(Activity activity, PurchaseRequest request, IPurchaseCallback purchaseCallback);

    public abstract void queryUnconsumedRecords(IQueryUnconsumedRecordCallback queryUnconsumedRecordCallback);

    public abstract void retryPurchaseConsume(RetryRequest request, IRetryConsumeCallback retryConsumeCallback);

    public abstract void getSkuDetail(SkuDetailRequest skuDetailRequest, ISkuDetailCallback skuDetailCallback);

    public abstract void releasePay();

    protected abstract void setSkuDetailResponse(int code, String msg);
}
