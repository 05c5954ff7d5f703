/*
 * Models a room's service offer. It holds purchasable SKUs with their prices, attached contract
 * links and the provider name.
 */
package com.selroza.stock.vip.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

public class RoomServiceBean extends BaseBean {

    @Nullable
    public DataBean data;

    public static class Contract {
        public String name;
        public String url;
    }

    public static class Sku {
        public String skuCode;
        public String name;
        /**
         * All price fields are Strings, so any arithmetic needs them parsed first.
         */
        public String price;
        public String pricePerMonth;
        public String priceNet;

        /**
         * Both flags are primitive booleans and read false when never set.
         */
        public boolean isSelected;
        public boolean encouraged;
    }

    public static class DataBean {
        /**
         * Either list may be null independently.
         */
        @Nullable
        public List<Contract> contracts;

        @Nullable
        public List<Sku> skus;

        public String serviceProvider;

    }


}
