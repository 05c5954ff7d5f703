package com.jd.jr.stock.market.quotes.bean;

import java.util.List;

/**
 * What the head of a fund ranking page offers: a left list (fund types), a center title and a
 * right list (sort fields), each list clickable or not. The selected entry of a list is the one
 * marked selected, else its first.
 */
public class FundHeadSelectData {
    public boolean leftClickable;
    public boolean rightClickable;
    public String centerTitle;
    public List<NewFundSortBean> leftSortList;
    public List<NewFundSortBean> rightSortList;

    public NewFundSortBean getLeftSelectedBean() {
        return selected(leftSortList);
    }

    public NewFundSortBean getRightSelectBean() {
        return selected(rightSortList);
    }

    private static NewFundSortBean selected(List<NewFundSortBean> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        for (NewFundSortBean bean : list) {
            if (bean != null && bean.selected) {
                return bean;
            }
        }
        return list.get(0);
    }

    public static class Builder {
        private final FundHeadSelectData data = new FundHeadSelectData();

        public Builder setLeftClickable(boolean clickable) {
            data.leftClickable = clickable;
            return this;
        }

        public Builder setRightClickable(boolean clickable) {
            data.rightClickable = clickable;
            return this;
        }

        public Builder setCenterTitle(String title) {
            data.centerTitle = title;
            return this;
        }

        public Builder setLeftSortList(List<NewFundSortBean> list) {
            data.leftSortList = list;
            return this;
        }

        public Builder setRightSortList(List<NewFundSortBean> list) {
            data.rightSortList = list;
            return this;
        }

        public FundHeadSelectData create() {
            return data;
        }
    }
}
