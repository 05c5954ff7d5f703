package com.jd.jr.stock.frame.statistics;

/**
 * A click or exposure report of the community and message screens: StatisticsBuilder with the
 * item's title, business id and named values as extras.
 */
public class StatisticsUtils extends StatisticsBuilder {

    public static StatisticsUtils getInstance() {
        return new StatisticsUtils();
    }

    /** The item's title and sub-title ("title", "subTitle"). */
    public StatisticsUtils setTitles(String title, String subTitle) {
        putExtra("title", title);
        putExtra("subTitle", subTitle);
        return this;
    }

    public StatisticsUtils setBusinessId(String businessId) {
        putExtra("businessId", businessId);
        return this;
    }

    public StatisticsUtils putParam(String key, String value) {
        putExtra(key, value);
        return this;
    }

    @Override
    public StatisticsUtils setPosition(String motId, String subMotId, String ordId) {
        super.setPosition(motId, subMotId, ordId);
        return this;
    }

    @Override
    public StatisticsUtils setMaterial(String matId, String ordId) {
        super.setMaterial(matId, ordId);
        return this;
    }

    @Override
    public StatisticsUtils putExtra(String key, String value) {
        super.putExtra(key, value);
        return this;
    }
}
