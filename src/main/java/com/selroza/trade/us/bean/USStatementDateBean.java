package com.selroza.trade.us.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import java.util.ArrayList;

/**
 * The dates a statement of the chosen kind exists for.
 */
public class USStatementDateBean extends BaseBean {
    public ArrayList<Data> data;

    public static class Data {
        public String date;
        public String fileKey;
    }
}
