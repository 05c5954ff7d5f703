/*
 * The only way to fill an instance is the nested Builder, which writes into one object it creates
 * up front; the class has getters but no setters. creat hands back that same object, so calling it
 * twice gives the same instance, and builder calls made afterwards still change it. Fields never
 * set stay null, and showShDetail stays false.
 */
package com.jd.jr.stock.market.chart.bean;

import java.util.List;

/**
 * What one section (buy or redeem) of the trade description view shows: its titles, up to three
 * steps with their texts, the redemption details, and the fee table with its explanation.
 */
public class TradeDesData {
    private String totalTitle;
    private String firstTitle;
    private String feedTitle1;
    private String feedTitle2;
    private String feedTitle3;
    private String feedDes1;
    private String feedDes2;
    private String feedDes3;
    private String shTitle1;
    private String shTitle2;
    private String shTitle3;
    private String secondtitle;
    private String feiLvDes;
    private boolean showShDetail;
    /**
     * Rows of strings, each row a list of cells.
     */
    private List<List<String>> mData;

    public String getTotalTitle() {
        return totalTitle;
    }

    public String getFirstTitle() {
        return firstTitle;
    }

    public String getFeedTitle1() {
        return feedTitle1;
    }

    public String getFeedTitle2() {
        return feedTitle2;
    }

    public String getFeedTitle3() {
        return feedTitle3;
    }

    public String getFeedDes1() {
        return feedDes1;
    }

    public String getFeedDes2() {
        return feedDes2;
    }

    public String getFeedDes3() {
        return feedDes3;
    }

    public String getShTitle1() {
        return shTitle1;
    }

    public String getShTitle2() {
        return shTitle2;
    }

    public String getShTitle3() {
        return shTitle3;
    }

    public String getSecondtitle() {
        return secondtitle;
    }

    public String getFeiLvDes() {
        return feiLvDes;
    }

    public boolean isShowShDetail() {
        return showShDetail;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this object.
     */
    public List<List<String>> getmData() {
        return mData;
    }

    public static class Builder {
        /**
         * The one instance this builder makes; every setter writes into it and returns the builder
         * for chaining.
         */
        private final TradeDesData data = new TradeDesData();

        public Builder setTotalTitle(String totalTitle) {
            data.totalTitle = totalTitle;
            return this;
        }

        public Builder setFirstTitle(String firstTitle) {
            data.firstTitle = firstTitle;
            return this;
        }

        public Builder setFeedTitle1(String feedTitle1) {
            data.feedTitle1 = feedTitle1;
            return this;
        }

        public Builder setFeedTitle2(String feedTitle2) {
            data.feedTitle2 = feedTitle2;
            return this;
        }

        public Builder setFeedTitle3(String feedTitle3) {
            data.feedTitle3 = feedTitle3;
            return this;
        }

        public Builder setFeedDes1(String feedDes1) {
            data.feedDes1 = feedDes1;
            return this;
        }

        public Builder setFeedDes2(String feedDes2) {
            data.feedDes2 = feedDes2;
            return this;
        }

        public Builder setFeedDes3(String feedDes3) {
            data.feedDes3 = feedDes3;
            return this;
        }

        public Builder setShTitle1(String shTitle1) {
            data.shTitle1 = shTitle1;
            return this;
        }

        public Builder setShTitle2(String shTitle2) {
            data.shTitle2 = shTitle2;
            return this;
        }

        public Builder setShTitle3(String shTitle3) {
            data.shTitle3 = shTitle3;
            return this;
        }

        public Builder setSecondtitle(String secondtitle) {
            data.secondtitle = secondtitle;
            return this;
        }

        public Builder setFeiLvDes(String feiLvDes) {
            data.feiLvDes = feiLvDes;
            return this;
        }

        public Builder setShowShDetail(boolean showShDetail) {
            // Stays false when never called.
            data.showShDetail = showShDetail;
            return this;
        }

        public Builder setmData(List<List<String>> mData) {
            // Stores the caller's list reference, so later changes to that list show in the built
            // object.
            data.mData = mData;
            return this;
        }

        /**
         * Returns the builder's own instance without copying, so one builder yields one object.
         */
        public TradeDesData creat() {
            return data;
        }
    }
}
