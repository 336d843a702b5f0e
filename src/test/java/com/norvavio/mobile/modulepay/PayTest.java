/*
 * Drives CommonNativeModule's billing calls through the React context and checks three things:
 * what each call resolves or rejects with, what reaches the HTTPS pay server and what stays owned
 * in the billing store. Each test starts from a reset BillingStandIn and a new PayServerStandIn on
 * port 443. Its self-signed TLS context is installed as the default socket factory. The server is
 * stopped after each test so the port is free again. Helpers build JavaScript-style parameter maps
 * and block on the promise with await, because the work finishes on other threads.
 */
package com.norvavio.mobile.modulepay;

import android.os.Bundle;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.BillingStandIn;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.norvavio.resume_assistant.AppTest;
import com.norvavio.resume_assistant.react.nativemodules.CommonNativeModule;
import com.norvavio.stubs.payserver.PayServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * getSkuDetail, purchase, queryUnConsumeRecords, reConsumeRecord, against the billing stand-in and
 * the pay server stand-in on port 443 (the run's hosts file points pay-retry.example and localhost at loopback).
 */
public class PayTest extends AppTest {
    /**
     * The confirm URL for new purchases; the server records each request as its path, a space,
     * then the JSON body.
     */
    private static final String CONFIRM = "https://localhost/pay/confirm";
    /**
     * reConsumeRecord posts here for in-app products; subscriptions go to
     * custom_subscription_retry instead, as the last test shows.
     */
    private static final String CHARGE_RETRY = "/android_google/api/google/custom_charge_retry";
    private PayServerStandIn server;

    @Before
    public void startStore() throws Exception {
        BillingStandIn.reset();
        SSLContext tls = PayServerStandIn.selfSignedTls(new File(System.getProperty("java.io.tmpdir"), "pay-retry.p12"));
        // Installed before any request, so connections opened with the default factory accept the
        // server's self-signed certificate.
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        server = new PayServerStandIn(443, "YOUR_CLIENT_ID", "YOUR_APP_SECRET", tls);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private CommonNativeModule common() {
        return module(CommonNativeModule.class);
    }

    /**
     * Registers a product priced at 1,990,000 micros, that is $1.99, which purchase and
     * reConsumeRecord report back as the amount "1990000".
     */
    private static void addProduct(String sku, String type) {
        BillingStandIn.addProduct("{'sku':'" + sku + "','type':'" + type + "','price':'$1.99',"
                + "'priceAmountMicros':1990000,'originalPriceAmountMicros':1990000,'priceCurrencyCode':'USD',"
                + "'title':'VIP','subscriptionPeriod':'P1M'}");
    }

    /**
     * These tests pass skuType 1 for in-app products and 2 for subscriptions; payOrderId comes
     * back as the resolved orderId.
     */
    private TestPromise purchase(int skuType, String sku, String confirmUrl) throws Exception {
        WritableMap params = Arguments.createMap();
        params.putInt("skuType", skuType);
        params.putString("skuId", sku);
        params.putString("confirmUrl", confirmUrl);
        params.putString("payOrderId", "order-7");
        TestPromise promise = new TestPromise();
        common().purchase(params, promise);
        await(promise);
        return promise;
    }

    private TestPromise reConsume(int productType, String sku, String token) throws Exception {
        WritableMap params = Arguments.createMap();
        params.putString("uid", "u-1");
        params.putString("productId", sku);
        params.putInt("productType", productType);
        params.putString("token", token);
        // purchaseTime goes in as a string of milliseconds, while the resolved timeStamp is read
        // back as a long.
        params.putString("purchaseTime", "1700000000000");
        TestPromise promise = new TestPromise();
        common().reConsumeRecord(params, promise);
        await(promise);
        return promise;
    }

    private TestPromise skuDetail(String sku, int type) throws Exception {
        TestPromise promise = new TestPromise();
        common().getSkuDetail(sku, type, promise);
        await(promise);
        return promise;
    }

    private TestPromise unconsumed() throws Exception {
        TestPromise promise = new TestPromise();
        common().queryUnConsumeRecords(promise);
        await(promise);
        return promise;
    }

    @Test
    public void getSkuDetailResolvesTheProduct() throws Exception {
        addProduct("vip_month", "subs");
        JSONObject sku = JSON.parseObject((String) skuDetail("vip_month", 2).value);
        assertEquals("vip_month", sku.getString("sku"));
        assertEquals("$1.99", sku.getString("price"));
        assertEquals(1990000L, sku.getLongValue("priceAmountMicros"));
        assertEquals("USD", sku.getString("priceCurrencyCode"));
        assertEquals("P1M", sku.getString("subscriptionPeriod"));
    }

    @Test
    public void paidPurchaseIsConfirmedByTheServerConsumedAndResolved() throws Exception {
        addProduct("coins", "inapp");
        // Sets up a paid outcome with token tok-1 and this purchase time for the purchase below.
        BillingStandIn.addPaidOutcome("tok-1", 1700000000000L);
        JSONObject paid = JSON.parseObject((String) purchase(1, "coins", CONFIRM).value);
        assertEquals("order-7", paid.getString("orderId"));
        assertEquals("1990000", paid.getString("amount"));
        assertEquals("USD", paid.getString("currency"));
        assertEquals(1700000000000L, paid.getLongValue("timeStamp"));
        // The first recorded request carries the purchase token and the payOrderId in its JSON
        // body.
        JSONObject letter = JSON.parseObject(server.received().get(0).substring("/pay/confirm ".length()));
        assertEquals("tok-1", letter.getString("token"));
        assertEquals("order-7", letter.getString("orderId"));
        // A null lookup shows the purchase was consumed after the server confirmed it.
        assertNull(BillingStandIn.findOwned("tok-1"));
    }

    @Test
    public void queryUnConsumeRecordsListsOwnedInAppAndUnacknowledgedSubscriptions() throws Exception {
        BillingStandIn.addOwnedPurchase("inapp", "coins", "tok-a", 1L, false);
        BillingStandIn.addOwnedPurchase("subs", "vip_month", "tok-s", 2L, false);
        // An acknowledged subscription counts as handled, so only tok-a and tok-s come back, in
        // the order added, with productType 1 for inapp and 2 for subs.
        BillingStandIn.addOwnedPurchase("subs", "vip_year", "tok-done", 3L, true);
        JSONArray records = JSON.parseArray((String) unconsumed().value);
        assertEquals(2, records.size());
        assertEquals("tok-a", records.getJSONObject(0).getString("token"));
        assertEquals(1, records.getJSONObject(0).getIntValue("productType"));
        assertEquals("vip_month", records.getJSONObject(1).getString("productId"));
        assertEquals(2, records.getJSONObject(1).getIntValue("productType"));
    }

    @Test
    public void reConsumeRecordDeliversThroughTheRetryHostAndConsumes() throws Exception {
        addProduct("coins", "inapp");
        BillingStandIn.addOwnedPurchase("inapp", "coins", "tok-r", 1700000000000L, false);
        JSONObject retried = JSON.parseObject((String) reConsume(1, "coins", "tok-r").value);
        assertEquals("1990000", retried.getString("amount"));
        assertEquals(1700000000000L, retried.getLongValue("timeStamp"));
        String request = server.received().get(0);
        // The path selects the retry endpoint, and the JSON body follows the single space.
        assertTrue(request, request.startsWith(CHARGE_RETRY + " "));
        JSONObject letter = JSON.parseObject(request.substring(CHARGE_RETRY.length() + 1));
        assertEquals("u-1", letter.getString("uid"));
        assertEquals(activity.getPackageName(), letter.getString("packageName"));
        assertNull(BillingStandIn.findOwned("tok-r"));
    }

    @Test
    public void cancelledPurchaseRejectsWithMinus6AndLogsNoContinueEvent() throws Exception {
        addProduct("coins", "inapp");
        // Only the events past this list's length are compared below.
        List<Pair<String, Bundle>> events = FirebaseAnalytics.getInstance(activity).getLoggedEvents();
        // No paid outcome was added, so this purchase ends cancelled and rejects with code -6.
        TestPromise cancelled = purchase(1, "coins", CONFIRM);
        assertEquals("-6", cancelled.code);
        List<Pair<String, Bundle>> all = FirebaseAnalytics.getInstance(activity).getLoggedEvents();
        List<String> logged = new ArrayList<>();
        for (Pair<String, Bundle> event : all.subList(events.size(), all.size())) {
            logged.add(event.first);
        }
        assertEquals(Arrays.asList("template_paymentpop_failpop", "template_paymentpop"), logged);
        // A cancelled purchase never contacts the pay server.
        assertTrue(server.received().isEmpty());
    }

    @Test
    public void billingWithoutConnectionOrProductRejects() throws Exception {
        // While the billing service is lost, both lookups reject with -2. Once it is restored, an
        // unknown sku rejects with -4 for both the detail and the purchase.
        BillingStandIn.setServiceLost(true);
        assertEquals("-2", skuDetail("coins", 1).code);
        assertEquals("-2", unconsumed().code);
        BillingStandIn.setServiceLost(false);
        assertEquals("-4", skuDetail("unknown", 1).code);
        assertEquals("-4", purchase(1, "unknown", CONFIRM).code);
    }

    @Test
    public void serverThatRefusesOrCannotBeReachedLeavesThePurchaseUnspent() throws Exception {
        addProduct("coins", "inapp");
        // The server answers code 2001 with this message. The module rejects with -11, carries the
        // server's message and does not consume, so the token stays owned.
        server.answer(2001, "order not paid");
        BillingStandIn.addPaidOutcome("tok-refused", 1L);
        TestPromise refused = purchase(1, "coins", CONFIRM);
        assertEquals("-11", refused.code);
        assertEquals("order not paid", refused.message);
        assertNotNull(BillingStandIn.findOwned("tok-refused"));

        BillingStandIn.addPaidOutcome("tok-lost", 1L);
        // Nothing listens on port 1 of loopback, so the confirm request cannot connect; the module
        // rejects with -10 and again leaves the purchase owned.
        assertEquals("-10", purchase(1, "coins", "https://localhost:1/pay/confirm").code);
        assertNotNull(BillingStandIn.findOwned("tok-lost"));
    }

    @Test
    public void subscriptionsAreAcknowledgedAndRetryCode218CountsAsDelivered() throws Exception {
        addProduct("vip_month", "subs");
        BillingStandIn.addPaidOutcome("tok-sub", 1L);
        // A subscription is acknowledged rather than consumed, so its token is still found, now
        // marked acknowledged.
        assertNotNull(purchase(2, "vip_month", CONFIRM).value);
        assertTrue(BillingStandIn.findOwned("tok-sub").isAcknowledged());

        // Code 218 from the retry endpoint counts as delivered: reConsume resolves and the
        // subscription is acknowledged.
        server.answer(218, "already delivered");
        BillingStandIn.addOwnedPurchase("subs", "vip_month", "tok-old", 1L, false);
        assertNotNull(reConsume(2, "vip_month", "tok-old").value);
        // The index is 1 because the purchase above made request 0.
        assertTrue(server.received().get(1).startsWith("/android_google/api/google/custom_subscription_retry "));
        assertTrue(BillingStandIn.findOwned("tok-old").isAcknowledged());
    }
}
