package com.jd.jr.stock.core.bean;

import java.io.Serializable;

/**
 * A stock listed both in Hong Kong (H) and on the mainland (A): both prices and the premium.
 */
public class HKAhBean implements Serializable {
    public String cnName;
    public String cnCurrent;
    public String cnChangeRange;
    public String hkCurrent;
    public String hkChangeRange;
    public String hkUniqueCode;
    public String premiumRate;
    public String secType;
}
