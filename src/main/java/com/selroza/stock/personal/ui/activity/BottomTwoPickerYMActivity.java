/*
 * Bottom-sheet style dialog activity that lets the user pick a year and a month on two wheel
 * pickers. initData builds the year list from 1970 through fifteen years past the current year,
 * plus the twelve months. It preselects the current year and month, or the ones parsed from an
 * optional "DATE" extra. initViews then docks the window at the bottom, wires the pickers and
 * buttons, and positions the wheels from those indexes. Confirm returns result code 101 with the
 * choice as label text and as a numeric string.
 */
package com.selroza.stock.personal.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.wheel.picker.PickerUI;
import com.jd.jr.stock.frame.widget.wheel.picker.PickerUISettings;
import com.selroza.stock.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BottomTwoPickerYMActivity extends BaseActivity {
    private PickerUI yearPicker;
    private PickerUI monthPicker;
    private List<String> yearLabels;
    private List<String> yearValues;
    private List<String> monthLabels;
    private List<String> monthValues;
    private int currentYear;
    private int currentMonth;
    /**
     * Zero-based position in yearLabels/yearValues, meaning the year minus 1970 (for example 1975
     * is index 5). The picker listener updates it and the confirm button reads it.
     */
    private int yearIndex = 0;
    /**
     * Zero-based month position, so January is 0 and December is 11, indexing
     * monthLabels/monthValues.
     */
    private int monthIndex = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 触摸空白处，dialog不消失
        setContentView(R.layout.activity_bottom_two_ym_picker);
        this.setFinishOnTouchOutside(false);
        // Must run before initViews, which reads the label lists and indexes built here.
        initData();
        initViews();
    }

    public void initData() {
        yearLabels = new ArrayList<>();
        yearValues = new ArrayList<>();
        monthLabels = new ArrayList<>();
        monthValues = new ArrayList<>();

        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so adding 1 gives the usual 1–12 month number used for
        // labels.
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentYear = calendar.get(Calendar.YEAR);
        yearIndex = currentYear - 1970;
        monthIndex = currentMonth - 1;
        // The upper bound is inclusive, so the list holds currentYear - 1970 + 16 entries. The
        // default yearIndex for the current year always falls inside it.
        for (int i = 1970; i <= currentYear + 15; i++) {
            yearLabels.add(i + "年");
            yearValues.add(i < 10 ? "0" + i : "" + i);
        }

        for (int i = 1; i <= 12; i++) {
            monthLabels.add(i + "月");
            // Single-digit months get a leading zero, e.g. month 3 gives label "3月" and value
            // "03".
            monthValues.add(i < 10 ? "0" + i : "" + i);
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The string must contain 年 followed by 月 in the same format as the labels. For
            // "1985年3月", the text before 年 gives 1985, so yearIndex is 15. The text between the
            // last 年 and 月 gives 3, so monthIndex is 2.
            String dateStr = extras.getString("DATE");
            if (!StringUtils.isEmpty(dateStr)) {
                String yearStr = dateStr.substring(0, dateStr.indexOf("年"));
                yearIndex = NumberUtils.parseInt(yearStr) - 1970;
                String monthStr = dateStr.substring(dateStr.lastIndexOf("年") + 1, dateStr.indexOf("月"));
                monthIndex = NumberUtils.parseInt(monthStr) - 1;
            }
        }

    }

    public void initViews() {
        //设置Dialog的属性
        setDialogWindow();
        yearPicker = (PickerUI) findViewById(R.id.picker_bottom_two_1);
        monthPicker = (PickerUI) findViewById(R.id.picker_bottom_two_2);

        yearPicker.setOnClickItemPickerUIListener(new PickerUI.OnItemClickListener() {
            @Override
            public void onItemClick(int idView, int position, String oldValue) {
                if (position != 0) {
                    if (yearIndex == 0) {

                    }
                }
                // Only the stored position matters here; confirm reads yearIndex when building the
                // result.
                yearIndex = position;
            }
        });

        monthPicker.setOnClickItemPickerUIListener(new PickerUI.OnItemClickListener() {
            @Override
            public void onItemClick(int idView, int position, String oldValue) {
                monthIndex = position;
            }
        });

        findViewById(R.id.tv_bottom_two_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without setting a result and with no exit animation.
                finish();
                overridePendingTransition(0, 0);
            }
        });

        findViewById(R.id.tv_bottom_two_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yearLabels != null && yearIndex >= 0 && yearIndex < yearLabels.size()
                        && monthLabels != null && monthIndex >= 0 && monthIndex < monthLabels.size()) {


                }

                // With yearIndex 15 and monthIndex 2, "year_month" becomes "1985年3月" and
                // "year_month_num" becomes "1985-03". The caller receives both under result code
                // 101.
                Intent intent = new Intent();
                intent.putExtra("year_month", yearLabels.get(yearIndex) + monthLabels.get(monthIndex));
                intent.putExtra("year_month_num", yearValues.get(yearIndex) + "-" + monthValues.get(monthIndex));
                setResult(101, intent);
                finish();
                overridePendingTransition(0, 0);
            }
        });

        // Runs last, after initData has set the indexes, so each wheel opens on the preselected
        // year and month.
        restorePickers();
    }

    private void setDialogWindow() {
        Window window = this.getWindow();
        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        // Full-width, content-height window. Bottom gravity and the DialogBottomStyle animations
        // give it the look of a sheet sliding up from the bottom.
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        p.gravity = Gravity.CENTER_HORIZONTAL;
        window.setAttributes(p);     //设置生效
        window.setGravity(Gravity.BOTTOM);   //设置对话框置底部显示
        window.setWindowAnimations(R.style.DialogBottomStyle);
    }

    private void restorePickers() {
        setupPicker(yearPicker, yearLabels, yearIndex);
        setupPicker(monthPicker, monthLabels, monthIndex);
    }

    /**
     * The settings are built non-cyclic with an initial position of -1. The wheel is then moved to
     * itemIndex, and an itemIndex of -1 selects the first item instead. The same items and colour
     * resources are applied to every picker passed in.
     */
    private void setupPicker(PickerUI picker, List<String> items, int itemIndex) {
        PickerUISettings pickerUISettings = new PickerUISettings.Builder()
                .setItems(items)
                .setInitPosition(-1)
                .setCyclic(false).build();
        picker.setSettings(pickerUISettings);
        if (itemIndex == -1) {
            picker.resetToFirst();
        } else {
            picker.setCurrentPosition(itemIndex);
        }
        picker.setItems(this, items);
        picker.setColorTextCenter(R.color.stock_text_black);
        picker.setColorTextNoCenter(R.color.textColorSubLight);
        picker.setBackgroundColorPanel(R.color.lineColor);
        picker.setLinesColor(R.color.lineColor);
        picker.setItemsClickables(false);
        picker.setAutoDismiss(false);
    }

}
