package com.jd.jr.stock.core.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A stock of the watchlist as the server sends it (short JSON names), plus the figures and texts
 * the lists compute from it (figure*, view*).
 */
public class SelfStockBean implements Serializable {
    /** unique code, e.g. SZ000001 */
    public String uco;
    /** A price reminder is set for this stock. */
    public boolean isRemind;
    /** display code */
    public String vco;
    /** code */
    public String co;
    /** name */
    public String na;
    /** market (exchange) */
    public String ae;
    /** security type */
    public String ast;
    /** current price */
    public String cp;
    /** change */
    public String ch;
    /** change ratio */
    public String cr;
    /** trading status */
    public String st;
    /** trade tag */
    public String tt;
    /** suspended */
    public boolean fg;
    /** source: "sam" for a strategy stock */
    public String sr;
    /** "1" when a strategy signal is shown */
    public String sc;
    /** index value and ratio for indices without price */
    public String sv;
    public String sv2;
    /** extra texts */
    public String svc;
    public String svc2;
    public List<StrategyItem> stelist;

    public double figurePrice;
    public double figureCr;
    public double figureCh;
    public String viewPrice;
    public String viewCh;
    public String viewSigCr;
    public boolean isChecked;
    private boolean isAttention;

    public boolean getIsAttention() {
        return isAttention;
    }

    public void setAttention(boolean attention) {
        isAttention = attention;
    }

    /**
     * A strategy the stock is in.
     */
    public static class StrategyItem implements Serializable {
        public String sid;
    }
}
