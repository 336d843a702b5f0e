/*
 * Connects the pay module to Google Play Billing for one-off products (product type 1, queried as
 * INAPP) and subscriptions (other types, queried as SUBS). A purchase runs in this order: init
 * connects the client, startPurchase looks up the SKU and stores its price on mPurchaseResponse,
 * and launchBillingFlow opens the Play screen. onPurchasesUpdated then passes each purchased token
 * to confirmPayInServer, and processPurchaseRsp consumes or acknowledges that token once the
 * server answers with code 0. queryUnconsumedRecords scans for unfinished purchases on a worker
 * thread, and retryPurchaseConsume with processRetryRsp replays one of them to the server.
 * Requests and responses live in fields inherited from OvsPay, so each step reads values an
 * earlier step wrote there, and outcomes leave as a numeric code plus message through the
 * set...Result methods.
 */
package com.norvavio.mobile.modulepay.pay;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.norvavio.mobile.modulepay.log.PayLog;
import com.norvavio.mobile.modulepay.model.UnconsumedRecord;
import com.norvavio.mobile.modulepay.model.inner.PurchaseLetterReq;
import com.norvavio.mobile.modulepay.model.inner.PurchaseLetterRsp;
import com.norvavio.mobile.modulepay.model.inner.RetryLetterReq;
import com.norvavio.mobile.modulepay.model.inner.RetryLetterRsp;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the PurchasesUpdatedListener of the billing client built in init, so the
 * result of every billing flow launched here comes back to onPurchasesUpdated.
 */
public class GooglePay extends OvsPay implements PurchasesUpdatedListener {
    
    /**
     * Created lazily in init and set back to null by releasePay; the entry points check it for
     * null and isReady before use, and report an error code instead of calling it when either
     * check fails.
     */
    private BillingClient mBillingClient;

    public GooglePay() {
    }

    /**
     * google pay 过程中购买状态回调
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // A null purchase list is logged as size 0, so the log line itself never throws.
        PayLog.i("onPurchasesUpdated => " + billingResult.getResponseCode() + ", " + billingResult.getDebugMessage()
                    + ", purchases size= " + ((list == null) ? 0 : list.size()));
        // On OK, every purchase in the list goes through handlePurchase in turn, so a list of two
        // purchases starts two server confirmations.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {//购买成功
            if (list != null) {
                for (Purchase purchase : list) {
                    PayLog.i("onPurchasesUpdated => purchase : " + purchase.getOriginalJson());
                    handlePurchase(purchase); //手动处理支付
                }
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) { //用户取消支付
            // A user cancel maps to -6 regardless of the product type.
            setPurchaseResult(-6, "user canceled purchase");
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // An already-owned item is split by the request's product type: a subscription (2)
            // gives -8 and a one-off product (1) gives -7.
            if (mPurchaseRequest.getProductType() == 2) {
                setPurchaseResult(-8, "user had sub this product");
            } else if (mPurchaseRequest.getProductType() == 1) {
                setPurchaseResult(-7, "user had purchase this product");
            }
        } else { // 其他支付异常
            // Every other response code, for example SERVICE_UNAVAILABLE or ERROR, collapses into
            // -9.
            setPurchaseResult(-9, "user purchase failed");
        }
    }

    /**
     * google pay 初始化连接
     * @param context
     */
    @Override
    protected void init(Context context) {
        if (mBillingClient == null) {  //如果当前 Client 未创建，则创建一个
            // Uses the application context so the client does not keep an Activity alive; pending
            // purchases are enabled here, and handlePurchase treats them as failures because their
            // state is not PURCHASED.
            mBillingClient = BillingClient.newBuilder(context.getApplicationContext())
                    .setListener(this)
                    .enablePendingPurchases()
                    .build();
        }
        // An existing connection is reused; startConnection only runs when the client is not
        // ready, and its result arrives later through the listener rather than before init
        // returns.
        if (!mBillingClient.isReady()) {
            mBillingClient.startConnection(new BillingClientStateListener() {

                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                        setConnectResult(0, "success");
                    } else {
                        // Any non-OK setup code is reported as -5, so the underlying cause is only
                        // visible in the BillingResult, not in the message.
                        setConnectResult(-5, "not support google pay in this devices");
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    // A disconnect can arrive after a successful setup, so -3 may follow an
                    // earlier 0 from the same listener.
                    setConnectResult(-3, "pay sdk miss google pay connection");
                }
            });
        } else { // 已经建立连接
            // When already connected, success is reported at once, before init returns.
            setConnectResult(0, "success");
        }
    }

    /**
     * 发起购买
     */
    @Override
    protected void startPurchase() {
        // A client that was never created gives -2, while a created but disconnected client gives
        // -3.
        if (mBillingClient != null) {
            // The price lookup must come first: requestSkuListDetail writes amount and currency
            // into mPurchaseResponse, and handlePurchase later reads them for the server request.
            if (mBillingClient.isReady()) {
                //1.获取商品详情
                requestSkuListDetail(); //在回调获取详情成功之后,收到详情信息，唤起 sdk 支付界面
            } else {
                setPurchaseResult(-3, "pay sdk miss google pay connection");
            }
        } else {
            setPurchaseResult(-2, "pay sdk need init google pay connection");
        }
    }

    /**
     * 查询商品详情
     */
    private void requestSkuListDetail() {
        // The query asks for exactly one id, the product named in mPurchaseRequest.
        SkuDetailsParams.Builder skuDetailsParamsBuilder = SkuDetailsParams.newBuilder();
        List<String> skuList = new ArrayList<>();
        skuList.add(mPurchaseRequest.getProductId());
        // Type 1 maps to INAPP; any other value, for example 2 or 0, maps to SUBS.
        skuDetailsParamsBuilder.setSkusList(skuList).setType(mPurchaseRequest.getProductType() == 1 ?
                BillingClient.SkuType.INAPP : BillingClient.SkuType.SUBS);
        mBillingClient.querySkuDetailsAsync(skuDetailsParamsBuilder.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult,
                                             List<SkuDetails> list) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (list != null && list.size() > 0) {
                        for (SkuDetails skuDetails : list) {
                            // The id match ignores case, so a returned SKU differing only in
                            // letter case still launches the purchase.
                            if (skuDetails.getSku().equalsIgnoreCase(mPurchaseRequest.getProductId())) {
                                // Amount is the original (pre-discount) price in micro-units as a
                                // string: a price of 0.99 is stored as "990000".
                                mPurchaseResponse.setAmount(String.valueOf(skuDetails.getOriginalPriceAmountMicros()));
                                mPurchaseResponse.setCurrency(skuDetails.getPriceCurrencyCode());
                                mPurchaseResponse.setSubscriptionPeriod(skuDetails.getSubscriptionPeriod());
                                // The billing flow starts from inside this callback, once for each
                                // matching entry.
                                launchBillingFlow(skuDetails); // 获取详情成功后先支付
                            }
                        }
                    } else {
                        // A null or empty list gives -4 and no billing screen is shown.
                        setPurchaseResult(-4, "can't find sku info");
                    }
                } else {
                    // A non-OK query passes the library's debug message with -1.
                    setPurchaseResult(-1, billingResult.getDebugMessage());
                }
            }
        });
    }

    /**
     * Opens the Play purchase screen over mActivity; only an immediate launch failure is reported
     * here as -1, while the final outcome arrives later through onPurchasesUpdated.
     */
    private void launchBillingFlow(SkuDetails skuDetails) {
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build();
        BillingResult billingResult = mBillingClient.launchBillingFlow(mActivity, billingFlowParams);
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            setPurchaseResult(-1, billingResult.getDebugMessage());
        }
    }

    /**
     * Only PURCHASED purchases are sent to the server; a PENDING purchase falls to the else branch
     * and is reported as -9.
     */
    private void handlePurchase(Purchase purchase) { //回调结果为购买成功
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) { // 如果是购买状态
            String confirmUrl = mPurchaseRequest.getConfirmUrl();
            String orderId = mPurchaseRequest.getOrderId();
            String token = purchase.getPurchaseToken();
            String amount = mPurchaseResponse.getAmount();
            String currency = mPurchaseResponse.getCurrency();

            // Combines the caller's order id, the Play purchase token and the price from the
            // earlier SKU lookup, for example ("o1", token, "990000", "USD").
            PurchaseLetterReq purchaseLetterReq = new PurchaseLetterReq(orderId, token, amount, currency);
            // 设置支付完成时间
            mPurchaseResponse.setTimeStamp(purchase.getPurchaseTime());
            // 上报 PurchaseToken 到服务器
            confirmPayInServer(confirmUrl, purchaseLetterReq);
        } else {
            // 其他支付异常
            setPurchaseResult(-9, "user purchase failed");
        }
    }

    /**
     * 查询未完成交易
     * 上次杀进程间隙的交易需要{查询 ->发送 ->消耗}的流程
     */
    @Override
    protected void queryUnconsumedRecords() {
        PayLog.i("queryUnconsumedRecords => start");
        if (mBillingClient != null && mBillingClient.isReady()) {
            // The queryPurchases calls run on a new thread, and the list returns to whichever
            // thread owns mHandler through a Message, so the caller gets no result from this
            // method directly.
            new Thread() {
                @Override
                public void run() {
                    ArrayList<UnconsumedRecord> recordsList = new ArrayList<>();

                    // Every in-app purchase returned here becomes a type 1 record, since consumed
                    // items are no longer listed by Play.
                    Purchase.PurchasesResult inAppResult =  mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
                    // A null result, a non-OK code or a null list adds nothing to the records, and
                    // the subscription query still runs afterwards.
                    if (inAppResult != null && inAppResult.getBillingResult() != null
                            && inAppResult.getBillingResult().getResponseCode() == BillingClient.BillingResponseCode.OK
                            && inAppResult.getPurchasesList() != null) {
                        for (Purchase purchase : inAppResult.getPurchasesList()) {
                            PayLog.i("queryUnconsumedRecords => " + purchase.getOriginalJson());
                            recordsList.add(new UnconsumedRecord(purchase.getSku(), purchase.getPurchaseToken(), purchase.getPurchaseTime(),
                                    1));
                        }
                    }

                    // Subscriptions remain listed after acknowledgment, which is why the loop
                    // below keeps only unacknowledged ones as type 2 records.
                    Purchase.PurchasesResult subsResult =  mBillingClient.queryPurchases(BillingClient.SkuType.SUBS);
                    if (subsResult != null && subsResult.getBillingResult() != null
                            && subsResult.getBillingResult().getResponseCode() == BillingClient.BillingResponseCode.OK
                            && subsResult.getPurchasesList() != null) {
                        for (Purchase purchase : subsResult.getPurchasesList()) {
                            PayLog.i("queryUnconsumedRecords => " + purchase.getOriginalJson());
                            if (!purchase.isAcknowledged()) { // 订阅走Acknowledge 逻辑，如果未通知过google则再次补偿执行
                                recordsList.add(new UnconsumedRecord(purchase.getSku(), purchase.getPurchaseToken(), purchase.getPurchaseTime(),
                                        2));
                            }
                        }
                    }

                    // Reads the field once into a local so the null check and the send use the
                    // same reference even if mHandler changes meanwhile.
                    Handler handler = mHandler;
                    if (handler != null) {
                        Message msg = new Message();
                        // The message carries what = 3 and the list under the key "historyList";
                        // an empty list is still sent when no record was found.
                        msg.what = 3;
                        Bundle data = new Bundle();
                        data.putParcelableArrayList("historyList", recordsList);
                        msg.setData(data);
                        handler.sendMessage(msg);
                    } else {
                        PayLog.i("queryUnconsumedRecords => mHandler is null");
                    }
                } 
            }.start();
        } else {
            // Without a ready client, -2 and a null list are reported synchronously and no thread
            // is started.
            setQueryHistoryResult(-2, "pay sdk need init google pay connection", null);
        }
    }

    /**
     * 查询单个商品详情
     */
    @Override
    protected void querySkuDetail() {
        PayLog.i("querySkuDetail => start");
        // Unlike startPurchase, a missing client and a disconnected client both report -2 here.
        if (mBillingClient != null && mBillingClient.isReady()) {
            SkuDetailsParams.Builder skuDetailsParamsBuilder = SkuDetailsParams.newBuilder();
            List<String> skuList = new ArrayList<>();
            skuList.add(mSkuDetailRequest.getProductId());
            skuDetailsParamsBuilder.setSkusList(skuList).setType(mSkuDetailRequest.getProductType() == 1 ?
                    BillingClient.SkuType.INAPP : BillingClient.SkuType.SUBS);
            mBillingClient.querySkuDetailsAsync(skuDetailsParamsBuilder.build(), new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        if (list != null && list.size() > 0) {
                            // Copies fields from the first entry only, without comparing its id,
                            // because the query asked for a single product.
                            mSkuDetailResponse.setSku(list.get(0).getSku());
                            mSkuDetailResponse.setType(list.get(0).getType());
                            mSkuDetailResponse.setPrice(list.get(0).getPrice());
                            mSkuDetailResponse.setPriceAmountMicros(list.get(0).getPriceAmountMicros());
                            mSkuDetailResponse.setPriceCurrencyCode(list.get(0).getPriceCurrencyCode());
                            mSkuDetailResponse.setOriginalPrice(list.get(0).getOriginalPrice());
                            mSkuDetailResponse.setOriginalPriceAmountMicros(list.get(0).getOriginalPriceAmountMicros());
                            mSkuDetailResponse.setTitle(list.get(0).getTitle());
                            mSkuDetailResponse.setDescription(list.get(0).getDescription());
                            mSkuDetailResponse.setSubscriptionPeriod(list.get(0).getSubscriptionPeriod());
                            mSkuDetailResponse.setFreeTrialPeriod(list.get(0).getFreeTrialPeriod());
                            mSkuDetailResponse.setIntroductoryPrice(list.get(0).getIntroductoryPrice());
                            mSkuDetailResponse.setIntroductoryPriceAmountMicros(list.get(0).getIntroductoryPriceAmountMicros());
                            mSkuDetailResponse.setIntroductoryPricePeriod(list.get(0).getIntroductoryPricePeriod());
                            mSkuDetailResponse.setIntroductoryPriceCycles(list.get(0).getIntroductoryPriceCycles());
                            mSkuDetailResponse.setIconUrl(list.get(0).getIconUrl());
                            mSkuDetailResponse.setRewarded(list.get(0).isRewarded());

                            // The whole SKU list is logged as JSON through fastjson before success
                            // is reported.
                            PayLog.i("querySkuDetail => " + JSON.toJSONString(list));

                            setSkuDetailResponse(0, "success");
                        } else {
                            setSkuDetailResponse(-4, "can't find sku info");
                        }
                    } else {
                        // A non-OK query passes the library's debug message with -1.
                        setSkuDetailResponse(-1, billingResult.getDebugMessage());
                    }
                }
            });
        } else {
            setSkuDetailResponse(-2, "pay sdk need init google pay connection");
        }

    }

    /**
     * 掉单重新投递至后台逻辑
     */
    @Override
    protected void retryPurchaseConsume() {
        // The retry replays an earlier purchase: token, uid and timestamp come from mRetryRequest,
        // and the SKU lookup only supplies price, currency and period.
        if (mBillingClient != null && mBillingClient.isReady()) {
            SkuDetailsParams.Builder skuDetailsParamsBuilder = SkuDetailsParams.newBuilder();
            List<String> skuList = new ArrayList<>();
            skuList.add(mRetryRequest.getProductId());
            skuDetailsParamsBuilder.setSkusList(skuList).setType(mRetryRequest.getProductType() == 1 ?
                    BillingClient.SkuType.INAPP : BillingClient.SkuType.SUBS);
            mBillingClient.querySkuDetailsAsync(skuDetailsParamsBuilder.build(), new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult,
                                                 List<SkuDetails> list) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        if (list != null) {
                            for (SkuDetails skuDetails : list) {
                                // Same case-insensitive match as the purchase path; each matching
                                // entry sends one retry request to the server.
                                if (skuDetails.getSku().equalsIgnoreCase(mRetryRequest.getProductId())) {
                                    mRetryResponse.setAmount(String.valueOf(skuDetails.getOriginalPriceAmountMicros()));
                                    mRetryResponse.setCurrency(skuDetails.getPriceCurrencyCode());
                                    mRetryResponse.setSubscriptionPeriod(skuDetails.getSubscriptionPeriod());
                                    // The timestamp is copied from the retry request, not taken
                                    // from Play.
                                    mRetryResponse.setTimeStamp(mRetryRequest.getTimeStamp());
                                    // mPackageName, an inherited field, is included so the server
                                    // receives the app package alongside the token.
                                    RetryLetterReq retryLetterReq = new RetryLetterReq(mRetryRequest.getUid(), mRetryRequest.getProductId(),
                                            mPackageName, mRetryRequest.getToken(), mRetryResponse.getCurrency(), mRetryResponse.getAmount(),
                                            mRetryRequest.getProductType());
                                    retryPayInServer(retryLetterReq);
                                }
                            }
                        } else {
                            // A null list gives -4 with the retry message.
                            setRetryConsumeResult(-4, "can't find sku info");
                        }
                    } else {
                        // A non-OK query passes the library's debug message with -1.
                        setRetryConsumeResult(-1, billingResult.getDebugMessage());
                    }
                }
            });
        } else {
            setRetryConsumeResult(-2, "pay sdk need init google pay connection");
        }
    }

    /**
     * 处理服务器对购买的确认结果
     * @param purchaseLetterRsp
     */
    @Override
    protected void processPurchaseRsp(PurchaseLetterRsp purchaseLetterRsp) {
        // Server code 0 means the purchase was accepted; the token used below is the one echoed in
        // the server response.
        if (purchaseLetterRsp.getCode() == 0) { //成功
            if (mBillingClient != null && mBillingClient.isReady()) {
                //消耗
                if (mPurchaseRequest.getProductType() == 1) {
                    // One-off products (type 1) are consumed so they can be bought again;
                    // subscriptions (type 2) are acknowledged instead.
                    ConsumeParams consumeParams =
                            ConsumeParams.newBuilder()
                                    .setPurchaseToken(purchaseLetterRsp.getToken())
                                    .build();

                    mBillingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                        @Override
                        public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                            PayLog.i("onConsumeResponse => " + billingResult.getResponseCode() + "," + billingResult.getDebugMessage());
                            PayLog.i("onConsumeResponse => purchaseToken:" + purchaseToken);
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                // Handle the success of the consume operation.
                                setPurchaseResult(0, "success");
                            } else {
                                // A consume failure gives -12 even though the server already
                                // confirmed the purchase.
                                setPurchaseResult(-12, "consume failed");
                            }
                        }
                    });
                } else if (mPurchaseRequest.getProductType() == 2) { //通知
                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchaseLetterRsp.getToken())
                                    .build();
                    mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                        @Override
                        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                            PayLog.i("onAcknowledgePurchaseResponse => " + billingResult.getResponseCode() + "," + billingResult.getDebugMessage());
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                setPurchaseResult(0, "success");
                            } else {
                                // An acknowledge failure likewise gives -12 after the server's
                                // confirmation.
                                setPurchaseResult(-12, "acknowledge failed");
                            }
                        }
                    });
                }
            } else {
                // Losing the client after server confirmation gives -12, and the unconsumed in-app
                // purchase can then show up in a later queryUnconsumedRecords scan.
                setPurchaseResult(-12, "consume failed");
            }
        } else if (purchaseLetterRsp.getCode() == -13) {
            // Server code -13 is mapped to -10; any other non-zero code passes the server's
            // message with -11.
            setPurchaseResult(-10, "deliver failed");
        } else {
            setPurchaseResult(-11, purchaseLetterRsp.getMsg());
        }
    }

    /**
     * Mirrors processPurchaseRsp for the retry path using mRetryRequest's product type, accepts
     * server code 218 as success alongside 0, and reports through setRetryConsumeResult.
     */
    @Override
    protected void processRetryRsp(RetryLetterRsp retryLetterRsp) {
        if (retryLetterRsp.getCode() == 0 ||
                retryLetterRsp.getCode() == 218) { //成功
            if (mBillingClient != null && mBillingClient.isReady()) {
                //消耗
                if (mRetryRequest.getProductType() == 1) {
                    // Type 1 retries are consumed and type 2 retries acknowledged, using the token
                    // echoed in the retry response.
                    ConsumeParams consumeParams =
                            ConsumeParams.newBuilder()
                                    .setPurchaseToken(retryLetterRsp.getToken())
                                    .build();

                    mBillingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                        @Override
                        public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                            PayLog.i("processRetry onConsumeResponse => " + billingResult.getResponseCode() + "," + billingResult.getDebugMessage());
                            PayLog.i("processRetry onConsumeResponse => purchaseToken:" + purchaseToken);
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                // Handle the success of the consume operation.
                                setRetryConsumeResult(0, "success");
                            } else {
                                setRetryConsumeResult(-12, "consume failed");
                            }
                        }
                    });
                } else if (mRetryRequest.getProductType() == 2) { //通知
                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(retryLetterRsp.getToken())
                                    .build();
                    mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                        @Override
                        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                            PayLog.i("onAcknowledgePurchaseResponse => " + billingResult.getResponseCode() + "," + billingResult.getDebugMessage());
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                setRetryConsumeResult(0, "success");
                            } else {
                                setRetryConsumeResult(-12, "onAcknowledge failed");
                            }
                        }
                    });
                }
            } else {
                // A missing or disconnected client after a successful server answer gives -12.
                setRetryConsumeResult(-12, "consume failed");
            }
        } else if (retryLetterRsp.getCode() == -13) {
            // Server code -13 maps to -10; other codes pass the server's message with -11.
            setRetryConsumeResult(-10, "deliver failed");
        } else {
            setRetryConsumeResult(-11, retryLetterRsp.getMsg());
        }
    }

    /**
     * Runs the parent's release first, then closes the billing connection.
     */
    @Override
    public void releasePay() {
        super.releasePay();
        // The connection is ended and the field cleared only when the client is ready; a client
        // that never connected stays set, so the next init reuses it and calls startConnection
        // again.
        if (mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }
    }
}
