/*
 * Describes one purchase not yet consumed: product id, token, purchase time and product type. It
 * can cross Android components as a Parcelable or be Java-serialized. For parceling, writeToParcel
 * writes the fields, and CREATOR rebuilds the record through the Parcel constructor. Both must
 * keep the same order (string, string, long, int), or the values read back are misaligned.
 */
package com.norvavio.mobile.modulepay.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class UnconsumedRecord implements Parcelable,Serializable {

    private String productId;
    private String token;
    private long purchaseTime;
    private int productType;

    /**
     * Android needs this static CREATOR to unmarshal records, and arrays of records, from a
     * Parcel.
     */
    public static final Creator<UnconsumedRecord> CREATOR = new Creator<UnconsumedRecord>() {
        @Override
        public UnconsumedRecord createFromParcel(Parcel in) {
            return new UnconsumedRecord(in);
        }

        @Override
        public UnconsumedRecord[] newArray(int size) {
            return new UnconsumedRecord[size];
        }
    };

    /**
     * purchaseTime is unboxed into a primitive long, so passing null throws NullPointerException.
     */
    public UnconsumedRecord(String productId, String token, Long purchaseTime, int productType) {
        this.productId = productId;
        this.token = token;
        this.purchaseTime = purchaseTime;
        this.productType = productType;
    }

    protected UnconsumedRecord(Parcel in) {
        productId = in.readString();
        token = in.readString();
        purchaseTime = in.readLong();
        productType = in.readInt();
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Long getPurchaseTime() {
        return purchaseTime;
    }

    /**
     * As in the constructor, a null argument throws NullPointerException on unboxing.
     */
    public void setPurchaseTime(Long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productId);
        dest.writeString(token);
        dest.writeLong(purchaseTime);
        dest.writeInt(productType);
    }
}
