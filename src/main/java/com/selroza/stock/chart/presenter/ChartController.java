package com.selroza.stock.chart.presenter;

import com.jd.stock.R;

/**
 * The K-line charts' shared choices: the adjustment (复权) view and the indicator view the user
 * picked last, by view id. Static, so every K-line chart (portrait and landscape) shows the same.
 */
public class ChartController {

    /** candleNoText, candleFrontText or candleBackText: no, forward or backward adjustment. */
    public static int selectedRight = R.id.candleNoText;

    /** barVolumeText, barMacdText, barKDJText, barOBVText, barRSIText, barWRText or barBOLLText. */
    public static int selectedIndicator = R.id.barVolumeText;
}
