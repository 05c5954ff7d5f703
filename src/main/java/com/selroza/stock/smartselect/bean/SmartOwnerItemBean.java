/*
 * Response holding a list of selection schemes, each Data entry with its stock counts, stocks,
 * indicators and ranges.
 */
package com.selroza.stock.smartselect.bean;

import android.support.annotation.Nullable;
import android.util.SparseArray;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.ArrayList;

public class SmartOwnerItemBean extends BaseBean {

    @Nullable
    public ArrayList<Data> data;

    /**
     * Non-static inner class, so each instance is bound to an enclosing SmartOwnerItemBean;
     * indexNameArray starts as an empty int-keyed SparseArray.
     */
    public class Data {
        public String id;
        public String name;
        public String summary;
        public int stockSize;
        public int stockAddedSize;

        @Nullable
        public ArrayList<SmartStockItemBean> stocks;
        @Nullable
        public ArrayList<SmartIndexBean> indicators;
        @Nullable
        public ArrayList<SmartIndexBean> ranges;
        @Nullable
        public SparseArray<String> indexNameArray = new SparseArray<>();
    }

}
