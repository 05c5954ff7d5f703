/*
 * Lists the K-line sub-chart indicators, each with an integer code and a display label. Every code
 * is a distinct single bit, from 0x0001 up to 0x4000, so codes can be ORed together into one mask.
 */
package com.selroza.market.enums;

/**
 * K线附图 枚举
 *
 */
public enum KlineExtType {

    MACD(0x0001, "MACD"),
    KDJ(0x0002, "KDJ"),
    RSI(0x0004, "RSI"),
    BOLL(0x0008, "BOLL"),
    WR(0x0010, "WR"),
    OBV(0x0020, "OBV"),
    BIAS(0x0040, "BIAS"),
    CCI(0x0080, "CCI"),
    DMI(0x0100, "DMI"),
    SHTR(0x0200, "SHTR"),
    EXPMA(0x0400, "EXPMA"),
    MTM(0x0800, "MTM"),
    SKDJ(0x1000, "SKDJ"),
    TRIX(0x2000, "TRIX"),
    VR(0x4000, "VR");

    private Integer value;
    private String label;

    KlineExtType(Integer value, String label) {
        this.value = value;
        this.label = label;
    }

    /**
     * 根据int值获取对应的枚举值
     */
    public static KlineExtType parse(int value) {
        // Linear scan over all fifteen constants; the int is autoboxed for equals, and any value
        // that isn't exactly one code, such as the combined mask 0x0003, returns null.
        for (KlineExtType e : KlineExtType.values()) {
            if (e.getValue().equals(value))
                return e;
        }

        return null;
    }

    public Integer getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }
}
