package com.jd.jr.stock.market.detail.custom.bean;

/**
 * 牛人: an expert's trade in the stock, as the server's short keys give it.
 */
public class DetailNrBean {
    /** head image url */
    public String hu;
    /** name */
    public String na;
    /** 1 when the expert carries a tag, 0 when not */
    public int iqs;
    /** profit or loss, as a signed percentage */
    public String cc;
    /** "1" still held, "0" sold */
    public String hs;
    /** current price */
    public String cp;
    /** buy price */
    public String sp;
    /** sell price */
    public String p;
    /** trade time, epoch milliseconds */
    public String t;
    /** position, percent */
    public String ht;
    /** holding state text */
    public String hss;
    /** route of the expert's page */
    public String nid;
}
