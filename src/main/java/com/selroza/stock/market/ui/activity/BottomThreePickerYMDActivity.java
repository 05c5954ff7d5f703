/*
 * Runs a bottom-anchored year, month and day wheel picker whose starting selection comes from a
 * "DATE" extra. loadData builds the three label lists and turns the date into zero-based indices;
 * initViews then hooks up the pickers and buttons and applies those lists and indices, so loadData
 * must run first. Choosing items and the confirm and cancel buttons are handled by listener
 * objects that get this activity.
 */
package com.selroza.stock.market.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.jd.stock.R;
import com.selroza.frame.base.BaseActivity;
import com.jd.jr.stock.frame.widget.wheel.picker.PickerUI;
import com.jd.jr.stock.frame.widget.wheel.picker.PickerUISettings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BottomThreePickerYMDActivity extends BaseActivity {

    private PickerUI yearPicker, monthPicker;
    PickerUI dayPicker;

    List<String> years, months, days;

    private int currentYear, currentMonth;

    int yearIndex = 0, monthIndex = 0;
    private int dayIndex = 0;

    /**
     * The settings are built with default index -1, and the real selection is then applied
     * directly: -1 resets it, while any other value selects that zero-based row.
     */
    private void setupPicker(PickerUI pickerUI, List<String> items, int defaultIndex) {
        PickerUISettings pickerSettings = new PickerUISettings.Builder()
                .setItems(items)
                .setDefaultIndex(-1)
                .setCyclic(false)
                .build();
        pickerUI.setSettings(pickerSettings);
        if (defaultIndex == -1) {
            pickerUI.resetSelection();
        } else {
            pickerUI.setSelection(defaultIndex);
        }
        pickerUI.setItems(this, items);
        pickerUI.setColorTextCenter(R.color.textColorContentDark);
        pickerUI.setColorTextNoCenter(R.color.textColorSubLight);
        pickerUI.setBackgroundColorPanel(R.color.lineColor);
        pickerUI.setLinesColor(R.color.lineColor);
        pickerUI.setItemsClickables(false);
        pickerUI.setAutoDismiss(false);
    }

    /**
     * Stretches the window across the full width, sizes its height to its content, pins it to the
     * bottom and gives it the bottom-dialog animation.
     */
    private void setupWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        //宽度不限制

        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        //高度根据内容，设置为wrap_content
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity= Gravity.CENTER_HORIZONTAL;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogBottomStyle);
    }

    private void bindPickers() {
        setupPicker(yearPicker, years, yearIndex);
        setupPicker(monthPicker, months, monthIndex);
        setupPicker(dayPicker, days, dayIndex);
    }

    public void loadData() {
        years = new ArrayList<>();
        months = new ArrayList<>();
        days = new ArrayList<>();

        Calendar calendar = Calendar.getInstance();
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentYear = calendar.get(Calendar.YEAR);

        // The year list starts at 1970, so index 0 is 1970 and a current year Y gives Y − 1970 +
        // 16 entries, reaching 15 years ahead.
        for (int i = 1970; i <= currentYear + 15; i++) {
            years.add(i + "年");
        }
        for (int i = 1; i <= 12; i++) {
            months.add(i + "月");
        }
        // Every month gets 31 day labels, so the list alone does not rule out a day that month
        // lacks.
        for (int i = 1; i <= 31; i++) {
            days.add(i + "日");
        }

        // The intent must carry extras; without them getExtras() returns null and the next line
        // throws.
        Bundle extras = getIntent().getExtras();

        String date = extras.getString("DATE");

        // "DATE" is in "yyyy-MM-dd" form; a date in another form leaves the pickers on today.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            sdf.getCalendar().setTime(sdf.parse(date));
        } catch (ParseException e) {
            sdf.getCalendar().setTime(calendar.getTime());
        }
        // Indices are zero-based: the 15th of July in year 1970 + n gives dayIndex 14, monthIndex
        // 6 (Calendar.MONTH counts from 0) and yearIndex n. A year before 1970 would give a
        // negative index.
        dayIndex = sdf.getCalendar().get(Calendar.DAY_OF_MONTH) - 1;
        monthIndex = sdf.getCalendar().get(Calendar.MONTH);
        yearIndex = sdf.getCalendar().get(Calendar.YEAR)-1970;

    }
    public void initViews() {
        setupWindow();

        yearPicker = (PickerUI) findViewById(R.id.picker_bottom_three_1);
        monthPicker = (PickerUI) findViewById(R.id.picker_bottom_three_2);
        dayPicker = (PickerUI) findViewById(R.id.picker_bottom_three_3);

        yearPicker.setOnClickItemPickerUIListener(new BottomThreePickerYearListener(this));
        monthPicker.setOnClickItemPickerUIListener(new BottomThreePickerMonthListener(this));
        dayPicker.setOnClickItemPickerUIListener(new BottomThreePickerDayListener(this));

        findViewById(R.id.tv_bottom_two_cancel).setOnClickListener(new BottomThreePickerCancelListener(this));
        findViewById(R.id.tv_bottom_two_confirm).setOnClickListener(new BottomThreePickerConfirmListener(this));
        bindPickers();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bottom_three_ymd_picker);
        // A tap outside the window closes the activity.
        setFinishOnTouchOutside(true);

        loadData();
        initViews();

    }
}
