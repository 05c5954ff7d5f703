package com.selroza.stock.chart.ui.fragment;

import android.view.View;

import com.jd.jr.stock.common.widget.BottomDialog;
import com.jd.stock.R;

/**
 * An item of BaseChartKFragment's adjustment dialog (here 前复权): closes the dialog, shows the
 * item's text and reloads the bars with that adjustment.
 */
class RightFrontListener implements View.OnClickListener {

    private final BaseChartKFragment fragment;
    private final BottomDialog dialog;
    private final String text;
    private final int rightId;

    RightFrontListener(BaseChartKFragment fragment, BottomDialog dialog, String text) {
        this(fragment, dialog, text, R.id.candleFrontText);
    }

    RightFrontListener(BaseChartKFragment fragment, BottomDialog dialog, String text, int rightId) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.text = text;
        this.rightId = rightId;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        fragment.rightText.setText(text);
        if (fragment.chartListener != null) {
            fragment.chartListener.onRightSelected(rightId);
        }
    }
}
