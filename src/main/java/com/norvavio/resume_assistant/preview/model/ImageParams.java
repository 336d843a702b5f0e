/*
 * Carries a thumbnail URL and an original URL through a Parcel. writeToParcel and the Parcel
 * constructor must handle the two strings in the same order, or they come back swapped.
 */
package com.norvavio.resume_assistant.preview.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image of the preview: a thumbnail shown while the original loads.
 */
public class ImageParams implements Parcelable {
    private String thumbnailUrl;
    private String originUrl;

    public ImageParams(String thumbnailUrl, String originUrl) {
        this.thumbnailUrl = thumbnailUrl;
        this.originUrl = originUrl;
    }

    /**
     * Reads in the order writeToParcel wrote: thumbnail first, then origin.
     */
    protected ImageParams(Parcel in) {
        thumbnailUrl = in.readString();
        originUrl = in.readString();
    }

    public static final Creator<ImageParams> CREATOR = new Creator<ImageParams>() {
        @Override
        public ImageParams createFromParcel(Parcel in) {
            return new ImageParams(in);
        }

        @Override
        public ImageParams[] newArray(int size) {
            return new ImageParams[size];
        }
    };

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    @Override
    public int describeContents() {
        // 0, because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null URLs can be written; writeString records null, and readString gives it back.
        dest.writeString(thumbnailUrl);
        dest.writeString(originUrl);
    }
}
