/*
 * Carries one string, folderName, across Parcel boundaries; the public no-argument constructor
 * leaves it null.
 */
package com.selroza.stock.news.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture picked from the gallery or the camera, by its file path.
 */
public class GalleryImage implements Parcelable {
    public String folderName;

    public GalleryImage() {
    }

    protected GalleryImage(Parcel in) {
        // Must read fields in the same order writeToParcel writes them; a new field needs a
        // matching line in both places.
        folderName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(folderName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR is the static field Android looks up to rebuild instances from a Parcel.
     */
    public static final Creator<GalleryImage> CREATOR = new Creator<GalleryImage>() {
        @Override
        public GalleryImage createFromParcel(Parcel in) {
            return new GalleryImage(in);
        }

        @Override
        public GalleryImage[] newArray(int size) {
            return new GalleryImage[size];
        }
    };
}
