package com.jd.jr.stock.frame.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/** Answer of the version and functions request: the app update on offer and the day's notice. */
public class VersionFuncsBean extends BaseBean {

    public DataBean data;

    public static class DataBean {
        /** "n" or empty: no update; "p": a prompted update; any other value: an update to install. */
        public String update;
        public String androidInfo;
        public String androidAdress;
        public String MD5;
        /** "Y" when the signed-in user gets the day's notice todayNJdesc. */
        public String getHorns;
        public String todayNJdesc;
    }
}
