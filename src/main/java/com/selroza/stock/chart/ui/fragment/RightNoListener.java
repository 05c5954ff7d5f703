/*
 * Unadjusted (不复权) item: reuses RightFrontListener's close, relabel and reload steps, reporting
 * R.id.candleNoText.
 */
package com.selroza.stock.chart.ui.fragment;

import com.jd.jr.stock.common.widget.BottomDialog;
import com.jd.stock.R;

/**
 * The 不复权 item of BaseChartKFragment's adjustment dialog.
 */
class RightNoListener extends RightFrontListener {

    RightNoListener(BaseChartKFragment fragment, BottomDialog dialog, String text) {
        super(fragment, dialog, text, R.id.candleNoText);
    }
}
