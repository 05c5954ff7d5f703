package com.jd.jr.stock.market.detail.newfund.mvp.model.bean;

import java.util.ArrayList;

/**
 * One point of a fund chart as the server sends it: a row of columns (time, values). The chart
 * presenter reads the columns by position and rewrites column 0 as the date text to show.
 */
public class FundNodeBean extends ArrayList<String> {
}
