package com.jd.jr.stock.market.chart.bean;

import java.util.List;

/**
 * A fund's trade description: buying (sg, rg), redeeming (sh) and fixed investment (dt), each
 * with its titles and texts and, where it has one, its fee table.
 */
public class TradeDescriptionBean {
    // buying: titles, texts and the subscription fee table
    public String sgmainTitle;
    public String sgsubTitle1;
    public String sgsubTitle2;
    public String sgsubTitle3;
    public String sgsubText1;
    public String sgsubText2;
    public String sgsubText3;
    public String sgratioTitle;
    public String sgdescription;
    /** Fee table rows, each a list of cells. */
    public List<List<String>> sgvalues;
    // purchase fee table
    public String rgratioTitle;
    public String rgdescription;
    /** Fee table rows, each a list of cells. */
    public List<List<String>> rgvalues;
    // redeeming: titles, texts, holding days, share and rule, and the redemption fee table
    public String shmainTitle;
    public String shsubTitle1;
    public String shsubTitle2;
    public String shsubTitle3;
    public String shsubText1;
    public String shsubText2;
    public String shsubText3;
    public String shdays;
    public String shshare;
    public String shrule;
    public String shratioTitle;
    public String shdescription;
    /** Fee table rows, each a list of cells. */
    public List<List<String>> shvalues;
    // fixed investment
    public String dtmainTitle;
    public String dtsubTitle1;
    public String dtsubTitle2;
    public String dtsubTitle3;
    public String dtsubText1;
    public String dtsubText2;
    public String dtsubText3;
    public String dtcomment;
    public String formulaText;
    public String helpURL;
}
