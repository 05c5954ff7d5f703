package com.jd.jr.stock.core.template.bean;

import java.io.Serializable;

/**
 * A bar of the up/down count chart: its name and count.
 */
public class TimeSharingNavItemBean implements Serializable {
    public String name;
    public String stopName;
    public float count;
    public float changeRangeStatus;
}
