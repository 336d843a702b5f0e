/*
 * Abstract base for a store payment flow. Each public entry point stores the caller's activity,
 * request and callback in fields, pre-fills a response object from the request, then calls an
 * abstract hook that a subclass implements. Server confirmation and retry run on new threads that
 * POST JSON and pass the parsed reply back through the shared Handler, which sends it to the
 * abstract processPurchaseRsp or processRetryRsp. Subclasses report outcomes through the protected
 * set...Result methods, which forward to the stored callback only when one is set. Each kind of
 * operation is tracked by one set of fields, so a later call overwrites an earlier one's state.
 */
package com.norvavio.mobile.modulepay.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.norvavio.mobile.modulepay.PayModule;
import com.norvavio.mobile.modulepay.callback.IConnectCallback;
import com.norvavio.mobile.modulepay.callback.ICreateOrderCallback;
import com.norvavio.mobile.modulepay.callback.IPurchaseCallback;
import com.norvavio.mobile.modulepay.callback.IQueryUnconsumedRecordCallback;
import com.norvavio.mobile.modulepay.callback.IRetryConsumeCallback;
import com.norvavio.mobile.modulepay.callback.ISkuDetailCallback;
import com.norvavio.mobile.modulepay.http.HttpUtils;
import com.norvavio.mobile.modulepay.log.PayLog;
import com.norvavio.mobile.modulepay.model.OrderResponse;
import com.norvavio.mobile.modulepay.model.PurchaseRequest;
import com.norvavio.mobile.modulepay.model.PurchaseResponse;
import com.norvavio.mobile.modulepay.model.RetryRequest;
import com.norvavio.mobile.modulepay.model.RetryResponse;
import com.norvavio.mobile.modulepay.model.SkuDetailRequest;
import com.norvavio.mobile.modulepay.model.SkuDetailResponse;
import com.norvavio.mobile.modulepay.model.UnconsumedRecord;
import com.norvavio.mobile.modulepay.model.inner.PurchaseLetterReq;
import com.norvavio.mobile.modulepay.model.inner.PurchaseLetterRsp;
import com.norvavio.mobile.modulepay.model.inner.RetryLetterReq;
import com.norvavio.mobile.modulepay.model.inner.RetryLetterRsp;

import java.util.List;
import java.util.Locale;

public abstract class OvsPay extends BasePay {
    /**
     * Filled from the context in init, before the subclass's own init runs, so subclasses can rely
     * on it.
     */
    protected String mPackageName;
    protected IConnectCallback mConnectCallback;
    protected ICreateOrderCallback mCreateOrderCallback;
    protected IPurchaseCallback mPurchaseCallback;
    protected IQueryUnconsumedRecordCallback mQueryUnconsumedRecordCallback;
    protected IRetryConsumeCallback mRetryConsumeCallback;
    protected ISkuDetailCallback mSkuDetailCallback;
    protected Activity mActivity;
    /**
     * Request and response pairs are replaced on every call of the matching entry point; the
     * response starts with IDs copied from the request, so a callback gets them even on failure.
     */
    protected PurchaseRequest mPurchaseRequest;
    protected PurchaseResponse mPurchaseResponse;
    protected RetryRequest mRetryRequest;
    protected RetryResponse mRetryResponse;
    protected SkuDetailRequest mSkuDetailRequest;
    protected SkuDetailResponse mSkuDetailResponse;
    /**
     * Handler(Callback) binds to the looper of the thread that builds this object, so replies from
     * the worker threads below reach that thread and not the worker.
     */
    protected Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Message codes: 1 carries an OrderResponse, 2 a PurchaseLetterRsp, 3 a Bundle of
            // unconsumed records, 4 a RetryLetterRsp; any other code is ignored.
            if (message.what == 1) {
                OrderResponse orderResponse = (OrderResponse) message.obj;
                setCreateOrderRsp(orderResponse);
            } else if (message.what == 2) {
                PurchaseLetterRsp letterRsp = (PurchaseLetterRsp) message.obj;
                processPurchaseRsp(letterRsp);
            } else if (message.what == 3) {
                Bundle bundle = message.getData();
                // The key must match the one used by whoever fills the Bundle; a missing key gives
                // a null list, which setQueryHistoryResult reports as size 0.
                List<UnconsumedRecord> recordsList = bundle.getParcelableArrayList("historyList");
                setQueryHistoryResult(0, "success", recordsList);
            } else if (message.what == 4) {
                RetryLetterRsp letterRsp = (RetryLetterRsp) message.obj;
                processRetryRsp(letterRsp);
            }
            // Returning false lets Handler.handleMessage run as well after this callback.
            return false;
        }
    });

    private void setCreateOrderRsp(OrderResponse orderResponse) {
        if (mCreateOrderCallback != null) {
            mCreateOrderCallback.onCreateOrderResponse(orderResponse);
        }
    }

    @Override
    public void init(Context context, IConnectCallback connectStateCallback) {
        // The callback is stored before the subclass init runs, so a connection result reported
        // during that init still reaches the caller.
        mConnectCallback = connectStateCallback;
        mPackageName = context.getPackageName();
        init(context);
    }

    @Override
    public void startPurchase(Activity activity, PurchaseRequest request,
                              IPurchaseCallback purchaseCallback) {
        mActivity = activity;
        mPurchaseRequest = request;
        mPurchaseCallback = purchaseCallback;
        // A fresh response per purchase, so fields set by an earlier purchase do not carry over.
        mPurchaseResponse = new PurchaseResponse();
        mPurchaseResponse.setOrderId(mPurchaseRequest.getOrderId());
        mPurchaseResponse.setProductId(mPurchaseRequest.getProductId());
        mPurchaseResponse.setProductType(mPurchaseRequest.getProductType());
        // The subclass hook reads mActivity, mPurchaseRequest and mPurchaseResponse, so those must
        // be assigned first.
        startPurchase();
    }

    @Override
    public void queryUnconsumedRecords(IQueryUnconsumedRecordCallback queryUnconsumedRecordCallback) {
        mQueryUnconsumedRecordCallback = queryUnconsumedRecordCallback;
        queryUnconsumedRecords();
    }

    @Override
    public void retryPurchaseConsume(RetryRequest request, IRetryConsumeCallback retryConsumeCallback) {
        mRetryRequest = request;
        mRetryConsumeCallback = retryConsumeCallback;
        // Order matters here too: retryPurchaseConsume expects mRetryRequest and mRetryResponse to
        // be set.
        mRetryResponse = new RetryResponse();
        mRetryResponse.setProductId(mRetryRequest.getProductId());
        mRetryResponse.setProductType(mRetryRequest.getProductType());
        retryPurchaseConsume();
    }

    protected void setConnectResult(int code, String msg) {
        if (mConnectCallback != null) {
            mConnectCallback.onConnectResponse(code, msg);
        }
    }

    /**
     * Uses mPurchaseResponse, so it expects startPurchase to have run.
     */
    protected void setPurchaseResult(int code, String msg) {
        PayLog.i(String.format(Locale.getDefault(), "setPurchaseResult, code : %d, msg : %s, mPurchaseResponse: %s",
                code, msg, mPurchaseResponse.toString()));
        if (mPurchaseCallback != null) {
            mPurchaseCallback.onPurchaseResponse(code, msg, mPurchaseResponse);
        }
    }

    protected void setQueryHistoryResult(int code, String msg, List<UnconsumedRecord> list) {
        PayLog.i(String.format(Locale.getDefault(), "setQueryHistoryResult, code : %d, msg : %s, record size: %d",
                code, msg, list == null ? 0 : list.size()));
        if (mQueryUnconsumedRecordCallback != null) {
            mQueryUnconsumedRecordCallback.onQueryUnconsumedRecordResponse(code, msg, list);
        }
    }

    protected void setRetryConsumeResult(int code, String msg) {
        if (mRetryConsumeCallback != null) {
            mRetryConsumeCallback.onRetryConsumeResponse(code, msg, mRetryResponse);
        }
    }

    @Override
    protected void setSkuDetailResponse(int code, String msg) {
        if (mSkuDetailCallback != null) {
            mSkuDetailCallback.onQuerySkuDetailResponse(code, msg, mSkuDetailResponse);
        }
    }

    @Override
    public void releasePay() {
        // Pending handler messages are removed first, so no queued reply runs after release.
        mHandler.removeCallbacksAndMessages(null);
        // Worker threads copy mHandler into a local and skip sending when it is null, so replies
        // that arrive after release are dropped.
        mHandler = null;
        mActivity = null;
        mConnectCallback = null;
        mRetryConsumeCallback = null;
        mQueryUnconsumedRecordCallback = null;
        mPurchaseCallback = null;
    }

    /**
     * Runs the POST on a new thread and always sends exactly one code-2 message while the handler
     * is alive: the parsed reply on success, or a reply built with code -13 and the exception
     * message on any failure.
     */
    protected void confirmPayInServer(final String urlString, final PurchaseLetterReq letterReq) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    final String letterReqJson = letterReq.toString();
                    final String letterRspJson = HttpUtils.HttpPost(urlString, letterReqJson);
                    final PurchaseLetterRsp letterRsp = PurchaseLetterRsp.fromJson(letterRspJson);
                    // The reply gets the request's token, so processPurchaseRsp can tell which
                    // purchase it belongs to.
                    letterRsp.setToken(letterReq.getToken());
                    // Read once into a local so that releasePay clearing the field between the
                    // check and the send cannot cause a null dereference.
                    Handler handler = mHandler;
                    if (handler != null) {
                        Message message = new Message();
                        message.what = 2;
                        message.obj = letterRsp;
                        handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    PayLog.e("confirmPayInServer => " + e.getMessage());
                    Handler handler = mHandler;
                    if (handler != null) {
                        // Parse errors, network errors and a null reply all end up here, so the
                        // subclass still gets a PurchaseLetterRsp with an error code.
                        PurchaseLetterRsp rsp = new PurchaseLetterRsp(
                                -13,
                                e.getMessage(),
                                "");
                        Message message = new Message();
                        message.what = 2;
                        message.obj = rsp;
                        handler.sendMessage(message);
                    } else {
                        PayLog.i("confirmPayInServer => mHandler is null");
                    }
                }
            }
        };
        thread.start();
    }

    /**
     * Works like confirmPayInServer, but builds the URL itself from the build mode and product
     * type and replies with code 4.
     */
    protected void retryPayInServer(final RetryLetterReq retryLetterReq) {

        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    String api;
                    final String letterReqJson = retryLetterReq.toString();
                    // Product type 1 selects the charge-retry path; any other value, for example
                    // 2, selects the subscription-retry path.
                    if (retryLetterReq.getProductType() == 1) {
                        api = "/android_google/api/google/custom_charge_retry";
                    } else {
                        api = "/android_google/api/google/custom_subscription_retry";
                    }
                    String url = getGpRetryServerHost() + api;
                    final String letterRspJson = HttpUtils.HttpPost(url, letterReqJson);

                    final RetryLetterRsp letterRsp = RetryLetterRsp.fromJson(letterRspJson);
                    // Carries the request's token so processRetryRsp can match the reply.
                    letterRsp.setToken(retryLetterReq.getToken());
                    Handler handler = mHandler;
                    if (handler != null) {
                        Message message = new Message();
                        message.what = 4;
                        message.obj = letterRsp;
                        handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    PayLog.e("retryPayInServer => "+e.getMessage()+", "
                            + (e.getCause() != null ? e.getCause().getLocalizedMessage() : null));
                    Handler handler = mHandler;
                    if (handler != null) {
                        RetryLetterRsp rsp = new RetryLetterRsp(
                                -13,
                                e.getMessage(),
                                "");
                        Message message = new Message();
                        message.what = 4;
                        message.obj = rsp;
                        handler.sendMessage(message);
                    } else {
                        PayLog.i("retryPayInServer => mHandler is null");
                    }
                }
            }
        };
        thread.start();
    }

    protected String getGpRetryServerHost() {
        PayModule payModule = PayModule.getPayModule();
        // A build mode of exactly "debug" selects the test host; any other value selects the
        // production host.
        if (payModule.getBuildMode().equals("debug")){
            return "https://pay-retry-test.example";
        } else {
            return "https://pay-retry.example";
        }

    }


    // region abstract method
    protected abstract void init(Context context);

    /**
     * Subclass starts the store flow from mActivity and mPurchaseRequest and must end it through
     * setPurchaseResult.
     */
    protected abstract void startPurchase();

    protected abstract void queryUnconsumedRecords();

    protected abstract void retryPurchaseConsume();

    /**
     * Called on the handler's thread with either the server reply or the -13 failure reply.
     */
    protected abstract void processPurchaseRsp(PurchaseLetterRsp letterRsp);

    /**
     * Called on the handler's thread with either the retry reply or the -13 failure reply.
     */
    protected abstract void processRetryRsp(RetryLetterRsp letterRsp);

    // endregion

    // region sku detail
    @Override
    public void getSkuDetail(SkuDetailRequest skuDetailRequest, ISkuDetailCallback skuDetailCallback) {
        mSkuDetailRequest = skuDetailRequest;
        mSkuDetailCallback = skuDetailCallback;
        // A new empty response per query; querySkuDetail fills it and reports through
        // setSkuDetailResponse.
        mSkuDetailResponse = new SkuDetailResponse();
        querySkuDetail();
    }

    protected abstract void querySkuDetail();
    // endregion sku detail
}
