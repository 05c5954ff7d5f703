/*
 * Carries a page name and its argument Bundle across a Parcel. writeToParcel writes the name and
 * then the bundle, and CREATOR's readPage reads them back in that same order into a new Page, so
 * both sides must change together. newArray just allocates an empty array of the requested size.
 * The no-argument constructor leaves both fields null.
 */
package com.selroza.frame.app;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Page implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Parcelable types must expose this static creator so the platform can rebuild instances from
     * a Parcel.
     */
    public static final Parcelable.Creator<Page> CREATOR = new Parcelable.Creator<Page>() {
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Page createFromParcel(Parcel p) {
            return readPage(p);
        }

        @Override
        public Page[] newArray(int size) {
            return newPageArray(size);
        }

        public Page readPage(Parcel p) {
            // Reads the string before the bundle, matching the write order in writeToParcel.
            return PatchProxy.isSupport(new Object[]{p}, this, changeQuickRedirect, false, 6111, new Class[]{Parcel.class}, Page.class) ? (Page) PatchProxy.accessDispatch(new Object[]{p}, this, changeQuickRedirect, false, 6111, new Class[]{Parcel.class}, Page.class) : new Page(p.readString(), p.readBundle());
        }

        public Page[] newPageArray(int size) {
            return new Page[size];
        }
    };
    public Bundle args;
    public String name;

    public Page() {
    }

    public Page(String name, Bundle args) {
        this.name = name;
        this.args = args;
    }

    @Override
    public int describeContents() {
        // Returns 0, declaring no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        if (!PatchProxy.isSupport(new Object[]{p, new Integer(flags)}, this, changeQuickRedirect, false, 6112, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
            p.writeString(this.name);
            p.writeBundle(this.args);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{p, new Integer(flags)}, this, changeQuickRedirect, false, 6112, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
    }
}
