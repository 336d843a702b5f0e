/*
 * Stand-in only (no such class in Google Play Billing): the Play Store behind the BillingClient stand-in. It answers
 * unpaid: no products, no owned purchases, and every billing flow ends in USER_CANCELED, until a test's own call
 * adds something. Test-facing calls:
 *   addProduct(json)           a product for SKU queries; JSON keys are SkuDetails' getter names, with "type"
 *                              "inapp" or "subs", e.g. {"sku":"vip","type":"inapp","price":"$1.99",
 *                              "priceAmountMicros":1990000,"priceCurrencyCode":"USD","title":"VIP"}
 *   addOwnedPurchase(type, sku, token, purchaseTime, acknowledged)   a purchase the user already owns
 *   addPaidOutcome(token, purchaseTime)   the next billing flow is paid: a purchase of the launched product with
 *                              this token becomes owned (unacknowledged) and is reported OK in onPurchasesUpdated
 *   setServiceLost(true)       the billing service connects and is gone at once (setup OK, isReady false, then a
 *                              disconnect)
 *   findOwned(token)           the owned purchase with this token, or null (consumed or never bought)
 *   reset()                    empty store again
 */
package com.android.billingclient.api;

import com.alibaba.fastjson.JSON;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public class BillingStandIn {
    private static final List<SkuDetails> products = new ArrayList<>();
    private static final List<Purchase> owned = new ArrayList<>();
    private static final Deque<Purchase> paidOutcomes = new ArrayDeque<>();
    private static boolean serviceLost;

    public static synchronized void addProduct(String skuDetailsJson) {
        products.add(new SkuDetails(JSON.parseObject(skuDetailsJson)));
    }

    public static synchronized void addOwnedPurchase(String skuType, String sku, String token, long purchaseTime,
                                                     boolean acknowledged) {
        owned.add(new Purchase(skuType, sku, token, purchaseTime, acknowledged));
    }

    public static synchronized void addPaidOutcome(String token, long purchaseTime) {
        paidOutcomes.add(new Purchase(null, null, token, purchaseTime, false));
    }

    public static synchronized void setServiceLost(boolean lost) {
        serviceLost = lost;
    }

    public static synchronized Purchase findOwned(String token) {
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(token)) {
                return purchase;
            }
        }
        return null;
    }

    public static synchronized void reset() {
        products.clear();
        owned.clear();
        paidOutcomes.clear();
        serviceLost = false;
    }

    static synchronized boolean isServiceLost() {
        return serviceLost;
    }

    static synchronized List<SkuDetails> findProducts(String skuType, List<String> skus) {
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails details : products) {
            if (details.getType().equals(skuType) && skus.contains(details.getSku())) {
                found.add(details);
            }
        }
        return found;
    }

    /** The owned purchase made by a paid outcome, or null when none is queued (the user cancels). */
    static synchronized Purchase pay(SkuDetails details) {
        Purchase outcome = paidOutcomes.poll();
        if (outcome == null) {
            return null;
        }
        Purchase purchase = new Purchase(details.getType(), details.getSku(), outcome.getPurchaseToken(),
                outcome.getPurchaseTime(), false);
        owned.add(purchase);
        return purchase;
    }

    static synchronized List<Purchase> ownedPurchases(String skuType) {
        List<Purchase> list = new ArrayList<>();
        for (Purchase purchase : owned) {
            if (purchase.skuType.equals(skuType)) {
                list.add(purchase);
            }
        }
        return list;
    }

    static synchronized boolean consume(String token) {
        return owned.remove(findOwned(token));
    }

    static synchronized boolean acknowledge(String token) {
        Purchase purchase = findOwned(token);
        if (purchase != null) {
            purchase.acknowledge();
        }
        return purchase != null;
    }
}
