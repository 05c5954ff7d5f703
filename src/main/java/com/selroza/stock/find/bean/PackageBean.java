package com.selroza.stock.find.bean;

/**
 * An expert's package: its id and owner (pin), whether the user follows it (att) or it is
 * disabled ("1"), the expert, and the package's returns.
 */
public class PackageBean {
    public String id;
    public String pin;
    public boolean att;
    public String disabled;
    public Expert expert;
    public Value value;

    public static class Expert {
        public String name;
        public String type;
        public String imageS;
        public String disabled;
    }

    /** Returns as fractions: in all, this month, today. */
    public static class Value {
        public String returnRateSum;
        public String returnRateM;
        public String returnRateD;
    }
}
