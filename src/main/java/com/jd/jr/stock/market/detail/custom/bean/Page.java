/*
 * Moves one detail sub-page, a Fragment class name and its argument Bundle, through a Parcel.
 * writeToParcel writes the name and then the Bundle, and CREATOR reads them back in that same
 * order.
 */
package com.jd.jr.stock.market.detail.custom.bean;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 详情页的一个子页：Fragment 的类名和它的参数；放在参数里（page_list）传给承载它的 Fragment
 */
public class Page implements Parcelable {
    public String fname;
    public Bundle data;

    public Page(String fname, Bundle data) {
        this.fname = fname;
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fname);
        dest.writeBundle(data);
    }

    public static final Creator<Page> CREATOR = new Creator<Page>() {
        @Override
        public Page createFromParcel(Parcel source) {
            // Reads must follow the write order, string first. The class loader lets the Bundle
            // rebuild values of this app's classes.
            return new Page(source.readString(), source.readBundle(Page.class.getClassLoader()));
        }

        @Override
        public Page[] newArray(int size) {
            return new Page[size];
        }
    };
}
