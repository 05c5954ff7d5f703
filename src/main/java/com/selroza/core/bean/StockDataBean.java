/*
 * Carries one stock's identifying data (market, names, codes, type flag and watchlist flag)
 * between Android components as a Parcelable. writeToParcel writes the fields in a fixed order,
 * and the Parcel constructor, reached through CREATOR, reads them back in that same order. Several
 * methods first ask PatchProxy whether to hand the call to accessDispatch, and run their own body
 * only when it declines.
 */
package com.selroza.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Description : 股票信息的实体对象
 */
public class StockDataBean implements Parcelable {
    /**
     * Each guarded method passes this field and its own method number to PatchProxy.isSupport;
     * when that reports support, the body is skipped and PatchProxy.accessDispatch supplies the
     * result.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public String sr;

    public String m; // 市场

    public String na; // 股票名称

    public String vcode; // viewCode

    public String code; // 股票代码

    public boolean isAttentioned = false; // 是否自选：false-否，true-是

    public String en; // 英文股票名称

    public String tt; // 交易市场

    public String ast; // app股票类型标识

    public String smartValue;

    public StockDataBean () {
    };

    /**
     * The reads must match writeToParcel in order and count: tt, m, na, en, vcode, code, ast,
     * smartValue, then one int. sr is neither written nor read, so it comes back null after a
     * round trip.
     */
    public StockDataBean(Parcel parcel) {
        tt = parcel.readString();
        m = parcel.readString();
        na = parcel.readString();
        en = parcel.readString();
        vcode = parcel.readString();
        code = parcel.readString();
        ast = parcel.readString();
        smartValue = parcel.readString();
        // Only 1 gives true; 0 or any other int gives false.
        isAttentioned = parcel.readInt() == 1 ? true : false;
    }

    /**
     * en, tt, sr and smartValue stay null, and isAttentioned keeps its default false.
     */
    public StockDataBean(String appStockType, String market, String name, String code, String vcode){
        this.ast = appStockType;
        this.m = market;
        this.na = name;
        this.code = code;
        this.vcode = vcode;
    }


    @Override
    public String toString() {
        // Only market, name, viewCode, code and isAttentioned appear; en, tt, ast, sr and
        // smartValue are left out.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5610, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5610, new Class[0], String.class) : "StockBean{" +
                "market='" + m + '\'' +
                ", name='" + na + '\'' +
                ", viewCode='" + vcode + '\'' +
                ", code='" + code + '\'' +
                ", isAttentioned=" + isAttentioned +
                '}';
    }


    /**
     * Android uses this to rebuild beans and typed arrays when unparcelling.
     */
    public static final Parcelable.Creator<StockDataBean> CREATOR = new Parcelable.Creator<StockDataBean>() {
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public StockDataBean createFromParcel(Parcel parcel) {
            return PatchProxy.isSupport(new Object[] { parcel }, this, changeQuickRedirect, false, 5608, new Class[] { Parcel.class }, StockDataBean.class) ? (StockDataBean) PatchProxy.accessDispatch(new Object[] { parcel }, this, changeQuickRedirect, false, 5608, new Class[] { Parcel.class }, StockDataBean.class) : new StockDataBean(parcel);
        }

        @Override
        public StockDataBean[] newArray(int size) {
            return new StockDataBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if(PatchProxy.isSupport(new Object[]{parcel, new Integer(flags)}, this, changeQuickRedirect, false, 5609, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parcel, new Integer(flags)}, this, changeQuickRedirect, false, 5609, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
        }
        else {
            parcel.writeString(this.tt);
            parcel.writeString(this.m);
            parcel.writeString(this.na);
            parcel.writeString(this.en);
            parcel.writeString(this.vcode);
            parcel.writeString(this.code);
            parcel.writeString(this.ast);
            parcel.writeString(this.smartValue);
            // The boolean is written as 1 or 0 so the constructor's readInt check restores it.
            parcel.writeInt(this.isAttentioned ? 1 : 0);
        }
    }
}
