package com.selroza.stock;

/**
 * Resource ids of this module under the names its classes use ({@code ChartStyleables.Type.name}); each
 * field is the id of the app resource of that name (aapt R of package com.selroza.stock).
 */
public final class ChartStyleables {

    public static final class ChartStyleable {
        public static final int[] BuySellFive = R.styleable.BuySellFive;
        public static final int[] StockChartTabLayout = R.styleable.StockChartTabLayout;
    }

    public static final class Styleable {
        public static final int[] StockItem = R.styleable.StockItem;
    }
}
