/*
 * Saved screening scheme made of identity fields, a timestamp, five indicator lists by category
 * and a list of selectable ranges. clone deep-copies the six lists, so a copy can be edited
 * without changing the original's indicator objects. The scalar fields and the nested data
 * reference come from Object.clone as they are.
 */
package com.selroza.stock.smartselect.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SmartStockViewBean extends BaseBean implements Serializable, Cloneable {
    public String id;
    public String name;
    public String summary;
    public String pin;
    public long confirmtime;
    //财务指标
    @Nullable
    public List<SmartIndexBean> financialIndicators;
    //技术指标
    @Nullable
    public List<SmartIndexBean> technicIndicators;
    //估值指标
    @Nullable
    public List<SmartIndexBean> valuationIndicators;
    //事件指标
    @Nullable
    public List<SmartIndexBean> eventIndicators;
    //行情指标
    @Nullable
    public List<SmartIndexBean> quotationIndicators;
    //指标对应可选范围
    @Nullable
    public List<SmartIndexBean> ranges;
    /**
     * Nested payload of the same type; clone leaves the copy pointing at the same object as the
     * original.
     */
    @Nullable
    public SmartStockViewBean data;

    /**
     * Every non-null list is replaced by a new ArrayList holding clones of the non-null entries.
     * Null entries are dropped, so a list of three with one null yields two. A null list stays
     * null because super.clone copied the null reference. Returns null if cloning fails.
     */
    @Nullable
    @Override
    public SmartStockViewBean clone() {
        SmartStockViewBean smartStock = null;
        try {
            smartStock = (SmartStockViewBean) super.clone();
            // Without this rebuild the copy would share the list, and edits to floor or ceiling in
            // the copy would show up in the original.
            if (eventIndicators != null) {
                smartStock.eventIndicators = new ArrayList<SmartIndexBean>();
                for (int i = 0; i < eventIndicators.size(); i++) {
                    SmartIndexBean eventBean = eventIndicators.get(i);
                    if (eventBean != null) {
                        smartStock.eventIndicators.add(eventBean.clone());
                    }
                }
            }

            if (financialIndicators != null) {
                smartStock.financialIndicators = new ArrayList<SmartIndexBean>();
                for (int i = 0; i < financialIndicators.size(); i++) {
                    SmartIndexBean financialBean = financialIndicators.get(i);
                    if (financialBean != null) {
                        smartStock.financialIndicators.add(financialBean.clone());
                    }
                }
            }

            if (valuationIndicators != null) {
                smartStock.valuationIndicators = new ArrayList<SmartIndexBean>();
                for (int i = 0; i < valuationIndicators.size(); i++) {
                    SmartIndexBean valuationBean = valuationIndicators.get(i);
                    if (valuationBean != null) {
                        smartStock.valuationIndicators.add(valuationBean.clone());
                    }
                }
            }

            if (quotationIndicators != null) {
                smartStock.quotationIndicators = new ArrayList<SmartIndexBean>();
                for (int i = 0; i < quotationIndicators.size(); i++) {
                    SmartIndexBean quotationBean = quotationIndicators.get(i);
                    if (quotationBean != null) {
                        smartStock.quotationIndicators.add(quotationBean.clone());
                    }
                }
            }

            if (technicIndicators != null) {
                smartStock.technicIndicators = new ArrayList<SmartIndexBean>();
                for (int i = 0; i < technicIndicators.size(); i++) {
                    SmartIndexBean technicBean = technicIndicators.get(i);
                    if (technicBean != null) {
                        smartStock.technicIndicators.add(technicBean.clone());
                    }
                }
            }

            if (ranges != null) {
                smartStock.ranges = new ArrayList<SmartIndexBean>();
                for (int i = 0; i < ranges.size(); i++) {
                    SmartIndexBean rangeBean = ranges.get(i);
                    if (rangeBean != null) {
                        smartStock.ranges.add(rangeBean.clone());
                    }
                }
            }

        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so this branch is not reached. If it were,
            // smartStock would stay null and null would be returned, with the trace printed only
            // in debug builds.
            if (AppConfig2.isDebug) {
                e.printStackTrace();
            }
        }
        return smartStock;
    }
}
