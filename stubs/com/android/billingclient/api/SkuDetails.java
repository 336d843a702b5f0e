/*
 * Stand-in for Google Play Billing (com.android.billingclient:billing), which needs the Play Store app and is not
 * served here. Only the members GooglePay calls. The store it talks to is BillingStandIn (empty until a test fills it).
 */
package com.android.billingclient.api;

import com.alibaba.fastjson.JSONObject;

/**
 * A product as BillingStandIn.addProduct was given it: a JSON object whose keys are the getters'
 * names (sku, type, price, priceAmountMicros, priceCurrencyCode, title, ...). Missing keys read as
 * null, 0 or false.
 */
public class SkuDetails {
    private final JSONObject details;

    SkuDetails(JSONObject details) {
        this.details = details;
    }

    public String getSku() {
        return details.getString("sku");
    }

    public String getType() {
        return details.getString("type");
    }

    public String getPrice() {
        return details.getString("price");
    }

    public long getPriceAmountMicros() {
        return details.getLongValue("priceAmountMicros");
    }

    public String getPriceCurrencyCode() {
        return details.getString("priceCurrencyCode");
    }

    public String getOriginalPrice() {
        return details.getString("originalPrice");
    }

    public long getOriginalPriceAmountMicros() {
        return details.getLongValue("originalPriceAmountMicros");
    }

    public String getTitle() {
        return details.getString("title");
    }

    public String getDescription() {
        return details.getString("description");
    }

    public String getSubscriptionPeriod() {
        return details.getString("subscriptionPeriod");
    }

    public String getFreeTrialPeriod() {
        return details.getString("freeTrialPeriod");
    }

    public String getIntroductoryPrice() {
        return details.getString("introductoryPrice");
    }

    public long getIntroductoryPriceAmountMicros() {
        return details.getLongValue("introductoryPriceAmountMicros");
    }

    public String getIntroductoryPricePeriod() {
        return details.getString("introductoryPricePeriod");
    }

    public int getIntroductoryPriceCycles() {
        return details.getIntValue("introductoryPriceCycles");
    }

    public String getIconUrl() {
        return details.getString("iconUrl");
    }

    public boolean isRewarded() {
        return details.getBooleanValue("rewarded");
    }
}
