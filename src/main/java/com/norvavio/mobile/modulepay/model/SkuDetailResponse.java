/*
 * A plain mutable bean with one getter and setter per store detail and no logic of its own. Every
 * field starts as null, 0 or false until a setter fills it, so a detail the store didn't send
 * reads as that default. The prices come in pairs: a display string plus a long amount in
 * micro-units, the billing library's unit of one millionth of the currency. Read the long value
 * when doing arithmetic and the string when showing a price.
 */
package com.norvavio.mobile.modulepay.model;

/**
 * One product's store details as GooglePay.querySkuDetail copies them from the billing library.
 */
public class SkuDetailResponse {
    /**
     * The product id as the store knows it.
     */
    private String sku;
    private String type;
    /**
     * Display text with currency symbol, ready to show; don't parse it for amounts.
     */
    private String price;
    /**
     * Price in micro-units: 1990000 stands for 1.99 in priceCurrencyCode's currency, so divide by
     * 1,000,000 to get the unit amount.
     */
    private long priceAmountMicros;
    private String priceCurrencyCode;
    private String originalPrice;
    /**
     * Same micro-unit scale as priceAmountMicros, for the originalPrice text above.
     */
    private long originalPriceAmountMicros;
    private String title;
    private String description;
    /**
     * Period text as the billing library gives it, in ISO 8601 form such as P1M; null or empty for
     * a product that doesn't renew.
     */
    private String subscriptionPeriod;
    private String freeTrialPeriod;
    private String introductoryPrice;
    /**
     * Micro-units again: an introductory price of 0.99 is stored as 990000.
     */
    private long introductoryPriceAmountMicros;
    private String introductoryPricePeriod;
    /**
     * How many billing periods the introductory price lasts; 0 when no setter ran.
     */
    private int introductoryPriceCycles;
    private String iconUrl;
    /**
     * Defaults to false when the source gave no value.
     */
    private boolean rewarded;

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public void setPriceAmountMicros(long priceAmountMicros) {
        this.priceAmountMicros = priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public void setPriceCurrencyCode(String priceCurrencyCode) {
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public long getOriginalPriceAmountMicros() {
        return originalPriceAmountMicros;
    }

    public void setOriginalPriceAmountMicros(long originalPriceAmountMicros) {
        this.originalPriceAmountMicros = originalPriceAmountMicros;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSubscriptionPeriod() {
        return subscriptionPeriod;
    }

    public void setSubscriptionPeriod(String subscriptionPeriod) {
        this.subscriptionPeriod = subscriptionPeriod;
    }

    public String getFreeTrialPeriod() {
        return freeTrialPeriod;
    }

    public void setFreeTrialPeriod(String freeTrialPeriod) {
        this.freeTrialPeriod = freeTrialPeriod;
    }

    public String getIntroductoryPrice() {
        return introductoryPrice;
    }

    public void setIntroductoryPrice(String introductoryPrice) {
        this.introductoryPrice = introductoryPrice;
    }

    public long getIntroductoryPriceAmountMicros() {
        return introductoryPriceAmountMicros;
    }

    public void setIntroductoryPriceAmountMicros(long introductoryPriceAmountMicros) {
        this.introductoryPriceAmountMicros = introductoryPriceAmountMicros;
    }

    public String getIntroductoryPricePeriod() {
        return introductoryPricePeriod;
    }

    public void setIntroductoryPricePeriod(String introductoryPricePeriod) {
        this.introductoryPricePeriod = introductoryPricePeriod;
    }

    public int getIntroductoryPriceCycles() {
        return introductoryPriceCycles;
    }

    public void setIntroductoryPriceCycles(int introductoryPriceCycles) {
        this.introductoryPriceCycles = introductoryPriceCycles;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public boolean isRewarded() {
        return rewarded;
    }

    public void setRewarded(boolean rewarded) {
        this.rewarded = rewarded;
    }
}
