/*
 * Lets the user set up to three price alerts for one stock: an upper price, a lower price and a
 * daily change percentage, each with its own on/off switch. onCreate reads the launch extras,
 * builds the title bar and views, wires listeners, starts a query task whose result fills the
 * inputs and switches, and then fills the header. While the user types, PriceTextWatcher trims the
 * text to a valid format and, once firstLoad is false, colours the field and shows a popup tip
 * based on latestPrice. The title-bar save button validates the three fields, copies them into
 * remindBean and runs a save task. That task's callback records statistics and closes the page
 * with RESULT_OK.
 */
package com.selroza.market.detail.custom.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.utils.DialogUtils;
import com.jd.jr.stock.frame.utils.IntentUtils;
import com.jd.jr.stock.frame.utils.LogUtils;
import com.selroza.frame.utils.MarketUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.frame.utils.ScreenUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.jd.jr.stock.frame.widget.SwitchButton;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.market.R;
import com.selroza.market.detail.custom.bean.StockPriceRemindBean;
import com.selroza.market.detail.custom.task.PriceRemindQueryTask;
import com.selroza.market.detail.custom.task.PriceRemindSaveTask;

import java.util.Map;

/**
 * The activity is its own focus and checked-change listener, so one handler of each kind serves
 * all three input/switch pairs and tells them apart by view id.
 */
public class StockPriceRemindActivity extends BaseActivity implements View.OnFocusChangeListener,
        CompoundButton.OnCheckedChangeListener {
    /**
     * Field kinds passed to PriceTextWatcher and validateInput; the high and low inputs allow
     * decimalDigits decimals, the daily-range input allows two.
     */
    private static final int TYPE_HIGH_INPUT = 1;
    private static final int TYPE_LOW_INPUT = 2;
    private static final int TYPE_DAY_RANGE_INPUT = 3;

    /**
     * Stays true until updateViewData handles the first query result, null or not; while true,
     * onFocusChange does nothing and the watcher only moves the cursor instead of running
     * checkRange.
     */
    private boolean firstLoad = true;
    private String stockCode;
    private String stockName;
    /**
     * Holds the raw extra until readExtras replaces it with the formatted display text.
     */
    private String stockPrice;
    private String stockRange;
    private String stockChange;
    /**
     * Numeric latest price parsed from the extra; every high/low comparison in validation,
     * colouring and tips is made against it.
     */
    private float latestPrice;
    private int decimalDigits;
    /**
     * Set from the query result, or built by collectInput when no result arrived; it is the object
     * passed to the save task.
     */
    private StockPriceRemindBean remindBean;

    private PriceRemindQueryTask queryTask;
    private PriceRemindSaveTask saveTask;

    private TextView nameView;
    private TextView latestPriceView;
    private TextView rangeView;

    private EditText highInput;
    private EditText lowInput;
    private EditText dayRangeInput;

    private SwitchButton highSwitch;
    private SwitchButton lowSwitch;
    private SwitchButton dayRangeSwitch;

    /**
     * Created on the first showTip call and reused afterwards; tipPopupText points into its
     * inflated layout.
     */
    private PopupWindow tipPopup;
    private LinearLayout tipPopupView;
    private TextView tipPopupText;

    /**
     * 组装参数启动页面
     *
     * @param requestCode  0~不使用startActivityForResult，非0~使用startActivityForResult方式启动
     */
    public static void start(Context from, int requestCode, Map<String, Object> extras) {
        // The extras map is copied into the intent, so callers pass keys such as stockCode,
        // stockPrice and decimal through it.
        Intent intent = new Intent(from, StockPriceRemindActivity.class);
        IntentUtils.putMapExtras(intent, extras);

        // A non-zero requestCode casts from to Activity, so in that case the caller must pass an
        // Activity context.
        if (requestCode == 0) {
            from.startActivity(intent);
        }else {
            ((Activity)from).startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_price_remind);
        pageName ="股价提醒";//页面名称
        // readExtras must run first, because requestData needs stockCode and updateHeader needs
        // the formatted price. initViews must run before bindListeners, which attaches to the
        // views it looks up.
        readExtras();
        initViews();
        bindListeners();
        requestData();
        updateHeader();
    }

    @Override
    protected void onDestroy() {
        // Cancels an unfinished query so its result is not applied to a page that is going away.
        if (queryTask != null && queryTask.getStatus() != AsyncTask.Status.FINISHED) {
            queryTask.cancelTask(true);
        }
        // Closes the tip so the popup window does not outlive the activity's window.
        dismissTip();
        super.onDestroy();
    }

    /**
     * 读取启动参数
     */
    private void readExtras() {
        stockName = getIntent().getStringExtra("stockName");
        stockCode = getIntent().getStringExtra("stockCode");
        stockPrice = getIntent().getStringExtra("stockPrice");
        stockRange = getIntent().getStringExtra("stockRange");
        stockChange = getIntent().getStringExtra("stockChange");
        // Without a decimal extra, prices use two decimal places.
        decimalDigits = getIntent().getIntExtra("decimal", 2);

        // The price is parsed before being reformatted, so latestPrice keeps the numeric value
        // while stockPrice becomes text padded to decimalDigits places by the pattern from
        // buildDecimalPattern.
        latestPrice = NumberUtils.toFloat(stockPrice);
        stockPrice = NumberUtils.formatPrice(latestPrice, decimalDigits,
                buildDecimalPattern(decimalDigits));
        // The range extra is scaled by 100 before formatting to two decimals, so 0.0345 becomes
        // 3.45; if formatting yields nothing usable, "0.00" is used instead.
        stockRange = NumberUtils.formatOrDefault(
                NumberUtils.formatDecimal((double) (NumberUtils
                                .toFloat(stockRange) * 100), 2),
                "0.00");
    }

    /**
     * 初始化标题栏和控件
     */
    private void initViews() {
        addTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_common_back,
                new TitleBarTemplateImage.ImageClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Leaving through the back icon also reports RESULT_OK to a caller that
                        // used startActivityForResult.
                        finishWithResultCode(RESULT_OK);
                    }
                }));
        addTitleMiddle(new TitleBarTemplateText(this,
                getString(R.string.stock_price_remind_title), getResources()
                .getDimension(R.dimen.stock_title_bar_middle_font_size)));
        addTitleRight(new TitleBarTemplateText(this,
                getString(R.string.stock_price_remind_title_right),
                getResources().getDimension(
                        R.dimen.stock_title_bar_right_font_size),
                new TitleBarTemplateText.TextClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each validateInput returns true on failure, so this chain stops at the
                        // first bad field, shows only its dialog and skips checking the later
                        // ones. Saving happens only when all three pass.
                        if (!validateInput(highInput, TYPE_HIGH_INPUT)
                                && !validateInput(lowInput, TYPE_LOW_INPUT)
                                && !validateInput(dayRangeInput, TYPE_DAY_RANGE_INPUT)) {
                            // Input must be collected before saving, because savePriceRemind sends
                            // remindBean as it stands.
                            collectInput();
                            savePriceRemind(remindBean);
                        }
                    }
                }));

        nameView = (TextView) findViewById(R.id.tv_stock_price_remind_name);
        latestPriceView = (TextView) findViewById(R.id.tv_stock_price_remind_latest_price);
        rangeView = (TextView) findViewById(R.id.tv_stock_price_remind_range);

        highInput = (EditText) findViewById(R.id.edt_stock_price_remind_price_high);
        lowInput = (EditText) findViewById(R.id.edt_stock_price_remind_price_low);
        dayRangeInput = (EditText) findViewById(R.id.edt_stock_price_remind_day_range);

        highSwitch = (SwitchButton) findViewById(R.id.swb_stock_price_remind_price_high);
        lowSwitch = (SwitchButton) findViewById(R.id.swb_stock_price_remind_price_low);
        dayRangeSwitch = (SwitchButton) findViewById(R.id.swb_stock_price_remind_day_range);
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        // Each field gets its own watcher, carrying its type so decimal limits and range checks
        // differ per field.
        highInput.addTextChangedListener(new PriceTextWatcher(highInput, TYPE_HIGH_INPUT));
        lowInput.addTextChangedListener(new PriceTextWatcher(lowInput, TYPE_LOW_INPUT));
        dayRangeInput.addTextChangedListener(new PriceTextWatcher(
                dayRangeInput, TYPE_DAY_RANGE_INPUT));

        highInput.setOnFocusChangeListener(this);
        lowInput.setOnFocusChangeListener(this);
        dayRangeInput.setOnFocusChangeListener(this);

        highSwitch.setOnCheckedChangeListener(this);
        lowSwitch.setOnCheckedChangeListener(this);
        dayRangeSwitch.setOnCheckedChangeListener(this);
    }

    /**
     * 执行数据请求
     */
    private void requestData() {
        fetchPriceRemind();
    }

    /**
     * 更新头部数据
     */
    private void updateHeader() {
        nameView.setText(stockName);
        latestPriceView.setText(stockPrice);

        // stockRange already holds a percent value from readExtras, so "3.45" is shown as "3.45%".
        float range = NumberUtils.toFloat(stockRange);
        float change = NumberUtils.toFloat(stockChange);
        // The text colour comes from stockChange, which MarketUtils turns into a colour for the
        // change's direction.
        int color = MarketUtils.getChangeColor(this, change);
        rangeView.setTextColor(color);

        String newRange = NumberUtils.formatFloat(range, "0.00") + "%";
        rangeView.setText(newRange);
    }

    /**
     * 更新提醒设置相关View的数据
     */
    private void updateViewData(StockPriceRemindBean bean) {
        LogUtils.d("StockPriceRemindActivity", "dev updateViewData() bean : " + bean);
        // With no result or no data, remindBean stays as it was and the fields stay empty, but
        // firstLoad still ends, so later edits are checked.
        if (bean != null && bean.data != null) {
            remindBean = bean;

            StockPriceRemindBean.DataBean data = bean.data;

            // A disable flag of 0 means the alert is on. Colours are computed from the server
            // values before setText, because the watcher does not recolour while firstLoad is
            // true.
            int colorRes = getHighColor(data.disableHigh == 0, NumberUtils.toFloat(data.getHigh()));
            highInput.setTextColor(getResources().getColor(colorRes));

            colorRes = getLowColor(data.disableLow == 0, NumberUtils.toFloat(data.getLow()));
            lowInput.setTextColor(getResources().getColor(colorRes));

            colorRes = getRangeColor(data.disableRange == 0);
            dayRangeInput.setTextColor(getResources().getColor(colorRes));

            // setText triggers the PriceTextWatcher of each field; with firstLoad still true it
            // only trims the format and moves the cursor to the end.
            highInput.setText(data.getHigh());
            lowInput.setText(data.getLow());
            dayRangeInput.setText(data.getRange());

            // Setting the switches after the text lets onCheckedChanged recolour each field
            // against the text just loaded.
            highSwitch.setChecked(data.disableHigh == 0);
            lowSwitch.setChecked(data.disableLow == 0);
            dayRangeSwitch.setChecked(data.disableRange == 0);

            if (firstLoad) {
                firstLoad = false;
            }
        } else {
            firstLoad = false;
        }
    }

    /**
     * 启动股价提醒信息获取拉取任务
     */
    private void fetchPriceRemind() {
        // Only one query runs at a time; an unfinished one is cancelled before its replacement is
        // created.
        if (queryTask != null && queryTask.getStatus() != AsyncTask.Status.FINISHED) {
            queryTask.cancelTask(true);
        }

        queryTask = new PriceRemindQueryTask(this, true, stockCode) {
            @Override
            public void onResult(StockPriceRemindBean bean) {
                // The anonymous subclass routes the task's result into updateViewData.
                updateViewData(bean);
            }
        };
        queryTask.execute();
    }

    /**
     * 启动股价提醒保存拉取任务
     */
    private void savePriceRemind(final StockPriceRemindBean remindBean) {
        // As with the query, an unfinished save is cancelled so that only the newest save's
        // callback runs.
        if (saveTask != null && saveTask.getStatus() != AsyncTask.Status.FINISHED) {
            saveTask.cancelTask(true);
        }

        saveTask = new PriceRemindSaveTask(this, true, remindBean) {
            @Override
            public void onResult(StockPriceRemindBean bean) {
                // Falls back to an empty code when the saved bean carries none, so the statistics
                // call always gets a string.
                String stockcode = "";
                if (remindBean != null && remindBean.data !=null && remindBean.data.getStockCode() != null){
                    stockcode = remindBean.data.getStockCode();
                }
                // One event counts the save if any of the three switches is on; further counters
                // follow for each switch that is on.
                if ((highSwitch != null && highSwitch.isChecked()) || (lowSwitch != null && lowSwitch.isChecked()) || (dayRangeSwitch != null && dayRangeSwitch.isChecked())){
                    StatisticsUtils.recordEvent(StockPriceRemindActivity.this,"opt_spaSp_num", stockcode,"0","",-1,"股票");
                    LogUtils.d("StockPriceRemindActivity","dev execPriceSave() 计数 设置提醒次数 ： opt_spaSp_num");
                }
                if (highSwitch != null && highSwitch.isChecked()){
                    StatisticsUtils.recordClick(StockPriceRemindActivity.this,"opt_spaSpol_num");
                    LogUtils.d("StockPriceRemindActivity","dev execPriceSave() 计数 股票详情提醒点击次数 ： opt_spaSpol_num");
                }
                if (lowSwitch != null && lowSwitch.isChecked()){
                    StatisticsUtils.recordClick(StockPriceRemindActivity.this,"opt_spaSpbl_num");
                    LogUtils.d("StockPriceRemindActivity","dev execPriceSave() 计数 股价买入目标值设置次数 ： opt_spaSpbl_num");
                }
                if (dayRangeSwitch != null && dayRangeSwitch.isChecked()){
                    StatisticsUtils.recordEvent(StockPriceRemindActivity.this,"opt_spaSppcl_num", stockcode,"0","",-1,"股票");
                    LogUtils.d("StockPriceRemindActivity","dev execPriceSave() 计数 股价卖出目标值设置次数 ： opt_spaSppcl_num");
                }
                // After the statistics are recorded the page reports RESULT_OK and closes.
                finishWithResultCode(RESULT_OK);
                finish();
            }
        };
        saveTask.execute();
    }

    /**
     * 收集页面信息
     */
    private void collectInput() {
        // Updates the loaded bean in place, so fields the server returned but this page does not
        // edit, such as its stock code, are kept.
        if (remindBean != null && remindBean.data != null) {
            remindBean.data.high = highInput.getText().toString();
            remindBean.data.low = lowInput.getText().toString();
            remindBean.data.range = dayRangeInput.getText().toString();

            // Switch states are stored inverted: a checked switch gives disable flag 0 and an
            // unchecked one gives 1.
            remindBean.data.disableHigh = highSwitch.isChecked() ? 0 : 1;
            remindBean.data.disableLow = lowSwitch.isChecked() ? 0 : 1;
            remindBean.data.disableRange = dayRangeSwitch.isChecked() ? 0 : 1;
        } else {
            // With nothing loaded, a new bean is built and given the launch stockCode so the save
            // can identify the stock.
            remindBean = new StockPriceRemindBean();

            // DataBean is an inner class, so an enclosing StockPriceRemindBean instance is needed
            // to create it.
            StockPriceRemindBean.DataBean bean = new StockPriceRemindBean().new DataBean();
            bean.stockCode = stockCode;

            bean.high = highInput.getText().toString();
            bean.low = lowInput.getText().toString();
            bean.range = dayRangeInput.getText().toString();

            bean.disableHigh = highSwitch.isChecked() ? 0 : 1;
            bean.disableLow = lowSwitch.isChecked() ? 0 : 1;
            bean.disableRange = dayRangeSwitch.isChecked() ? 0 : 1;
            remindBean.data = bean;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Recolours only the field that belongs to the toggled switch; the high and low colours
        // also depend on the field's current number.
        int id = button.getId();
        if (id == R.id.swb_stock_price_remind_price_high) {
            int colorRes = getHighColor(checked, NumberUtils.toFloat(highInput.getText().toString()));
            highInput.setTextColor(getResources().getColor(colorRes));
        } else if (id == R.id.swb_stock_price_remind_price_low) {
            int colorRes = getLowColor(checked, NumberUtils.toFloat(lowInput.getText().toString()));
            lowInput.setTextColor(getResources().getColor(colorRes));
        } else if (id == R.id.swb_stock_price_remind_day_range) {
            int colorRes = getRangeColor(checked);
            dayRangeInput.setTextColor(getResources().getColor(colorRes));
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Ignores focus events until the first query result has been handled, so the initial setup
        // does not flip switches.
        if (firstLoad) {
            return;
        }

        // Any focus change hides a tip left from the previous field.
        dismissTip();

        CharSequence content = ((TextView) v).getText();
        boolean hasContent = !TextUtils.isEmpty(content);

        LogUtils.d("StockPriceRemindActivity", "dev onFocusChange() content : " + content + " hasFocus " + hasFocus);

        int id = v.getId();

        if (id == R.id.edt_stock_price_remind_price_high) {
            // Focusing a field turns its switch on. Leaving it keeps the switch on only if the
            // field has text and the switch was already on, so leaving an empty field turns its
            // alert off.
            highSwitch.setChecked(hasFocus || (hasContent && highSwitch.isChecked()));
        } else if (id == R.id.edt_stock_price_remind_price_low) {
            lowSwitch.setChecked(hasFocus || (hasContent && lowSwitch.isChecked()));
        } else if (id == R.id.edt_stock_price_remind_day_range) {
            dayRangeSwitch.setChecked(hasFocus || (hasContent && dayRangeSwitch.isChecked()));
        }
    }

    /**
     * 校验输入
     *
     * @return 校验不通过返回true，否则false
     */
    private boolean validateInput(EditText input, int type) {
        // An empty or unparsable field is read by NumberUtils.toFloat; whether it counts as
        // content is decided by the text, not the number.
        CharSequence content = input.getText().toString();
        boolean hasContent = !TextUtils.isEmpty(content);
        float score = NumberUtils
                .toFloat(input.getText().toString());
        int tipRes = 0;
        switch (type) {
            case TYPE_HIGH_INPUT:
                if (highSwitch.isChecked()) {
                    if (hasContent) {
                        if (score < 0) {
                            tipRes = R.string.stock_price_remind_invalid_input_tip;
                        } else if (score <= latestPrice) {
                            tipRes = R.string.stock_price_remind_high_tip;
                        }
                    } else {
                        // A switched-on field left empty does not block saving; its switch is
                        // turned off instead, so collectInput stores it as disabled.
                        highSwitch.setChecked(false);
                    }

                }
                break;
            case TYPE_LOW_INPUT:
                if (lowSwitch.isChecked()) {
                    if (hasContent) {
                        // A low alert must be below the latest price: with latestPrice 10.00, 10
                        // or 12 fails and 9.99 passes.
                        if (score >= latestPrice) {
                            tipRes = R.string.stock_price_remind_low_tip;
                        } else if (score < 0) {
                            tipRes = R.string.stock_price_remind_invalid_input_tip;
                        }
                    } else {
                        lowSwitch.setChecked(false);
                    }
                }
                break;
            case TYPE_DAY_RANGE_INPUT:
                if (dayRangeSwitch.isChecked()) {
                    if (hasContent) {
                        // The daily range must be strictly positive, so 0 is rejected as well as
                        // negative values.
                        if (score <= 0 ) {
                            tipRes = R.string.stock_price_remind_invalid_input_tip;
                        }
                    } else {
                        dayRangeSwitch.setChecked(false);
                    }
                }
                break;
        }

        // A non-zero message resource means a check failed; the user gets a dialog and the method
        // reports failure.
        if (tipRes != 0) {
            // 提示用户重新输入

            DialogUtils
                    .getInstance()
                    .showDialog(
                            this,
                            R.string.common_dialog_title,
                            tipRes,
                            R.string.stock_price_remind_reinput,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            });

            return true;
        }

        return false;
    }

    /**
     * 显示提示框
     */
    private void showTip(View anchor, int tipRes) {
        // The popup is built once, non-focusable so typing stays in the EditText, and not closed
        // by outside touches; only dismissTip closes it.
        if (tipPopup == null) {
            tipPopupView = (LinearLayout) getLayoutInflater().inflate(
                    R.layout.popup_stock_price_remind, null, false);
            tipPopup = new PopupWindow(tipPopupView,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            tipPopup.setFocusable(false);
            tipPopup.setOutsideTouchable(false);
            tipPopup.setBackgroundDrawable(new BitmapDrawable());
            tipPopupText = (TextView) tipPopupView
                    .findViewById(R.id.tv_popup_stock_price_remind);
        }

        tipPopupText.setText(tipRes);
        // If the tip is already showing, only its text changes and it stays where it is.
        if (!tipPopup.isShowing()) {
            int[] loc = new int[2];
            anchor.getLocationOnScreen(loc);

            // With Gravity.RIGHT the x offset is counted from the screen's right edge. With a
            // 1080px screen, an anchor at x 600 and 300 wide, and margin_20 at 20px, xoff is
            // 1080-600-300-20=160. With the anchor's top at 500 and 100 high, yoff is
            // 500-100+20=420.
            int xoff = ScreenUtils.getInstance(this).getScreenWidth()
                    - loc[0]
                    - anchor.getWidth()
                    - getResources().getDimensionPixelOffset(R.dimen.margin_20);
            int yoff = loc[1]
                    - anchor.getHeight()
                    + getResources().getDimensionPixelOffset(R.dimen.margin_20);

            tipPopup.showAtLocation(anchor, Gravity.TOP | Gravity.RIGHT, xoff,
                    yoff);
        }
    }

    /**
     * 隐藏提示框
     */
    private void dismissTip() {
        // Safe to call before any tip exists and when none is showing.
        if ((tipPopup != null) && (tipPopup.isShowing())) {
            tipPopup.dismiss();
        }
    }

    /**
     * 返回高价颜色
     */
    private int getHighColor(boolean checked, float value) {
        // Unchecked gives the light-black colour. Checked gives red only when the value is in (0,
        // latestPrice]; with latestPrice 10, 9.5 is red, while 12 and 0 stay gray.
        int colorRes = R.color.stock_detail_gray_color;
        if (checked) {
            if (value > 0 && value <= latestPrice) {
                colorRes = R.color.stock_detail_red_color;
            }
        } else {
            colorRes = R.color.black_light;
        }
        return colorRes;
    }

    /**
     * 返回低价颜色
     */
    private int getLowColor(boolean checked, float value) {
        // Unchecked gives the light-black colour. Checked gives red for any value at or above
        // latestPrice, and gray otherwise, including zero and negatives.
        int colorRes = R.color.stock_detail_gray_color;
        if (checked) {
            if (value >= latestPrice) {
                colorRes = R.color.stock_detail_red_color;
            }
        } else {
            colorRes = R.color.black_light;
        }
        return colorRes;
    }

    /**
     * 返回涨跌幅输入框颜色
     */
    private int getRangeColor(boolean checked) {
        // The range field has no numeric colour rule; only its switch state picks gray or light
        // black.
        int colorRes = R.color.stock_detail_gray_color;
        if (!checked) {
            colorRes = R.color.black_light;
        }
        return colorRes;
    }

    /**
     * 处理选项选择返回结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 1001 returns a chosen option for the daily range. Any non-null name fills the
        // range field and turns its switch on; a missing name turns the switch off.
        if (data != null && requestCode == 1001) {
            String content = data.getExtras().getString("selected_option_name");
            if (content != null && dayRangeInput != null) {
                dayRangeInput.setText(content);
                dayRangeSwitch.setChecked(true);
            } else {
                dayRangeSwitch.setChecked(false);
            }

            // The range colour is refreshed from the final switch state in both cases.
            int colorRes = getRangeColor(dayRangeSwitch.isChecked());
            dayRangeInput.setTextColor(getResources().getColor(colorRes));
        }
    }

    /**
     * 构建小数格式
     */
    private String buildDecimalPattern(int len) {
        // Builds a zero-padded pattern with len decimals: 3 gives "0.000" and 1 gives "0.0". Zero
        // or negative falls back to "0.00".
        if (len <= 0) { return "0.00"; }

        StringBuilder pattern = new StringBuilder();
        pattern.append("0.");

        // Post-decrement appends exactly len zeros.
        while (len-- > 0) {
            pattern.append("0");
        }
        return pattern.toString();
    }

    /**
     * Inner class, so it reads decimalDigits, latestPrice and firstLoad from the activity and can
     * call showTip and dismissTip.
     */
    class PriceTextWatcher implements TextWatcher {
        private EditText input;
        private int type;

        public PriceTextWatcher(EditText input, int type) {
            this.input = input;
            this.type = type;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        /**
         * 校验输入格式
         *
         * 1.以0开头的整数（除了0以外），只保留1位
         * 2.小数位数：高价、低价取决于入参decimal，其余为2位
         * 3.保留整数数字位数（6位）
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            LogUtils.d("StockPriceRemindActivity", "dev onTextChanged() s : " + s);
            // Each setText below runs this watcher again on the rewritten text. That text already
            // meets the rule it was cut to, so the nested call makes no further change to it.
            String temp = s.toString();
            if (temp.contains(".")) {
                // A leading dot gets a zero in front: ".5" becomes "0.5", and the cursor moves to
                // the end.
                if (temp.startsWith(".")) { // 以字符'.'开头
                    String newString = "0" + temp;
                    input.setText(newString);
                    input.setSelection(input.length());
                } else {
                    // Text past the allowed decimals is cut off: "12.3456" with two decimals has
                    // its dot at index 2 and keeps substring(0, 5), "12.34".
                    int position = temp.indexOf(".");
                    String decimal = temp.substring(position + 1);
                    // 目前默认小数位为两位
                    int maxDecimal = 2;
                    // High and low prices follow the stock's decimalDigits; the daily range keeps
                    // the default of two.
                    if (type == TYPE_HIGH_INPUT || type == TYPE_LOW_INPUT) {
                        maxDecimal = decimalDigits;
                    }
                    if (decimal.length() > maxDecimal) {
                        String newString = temp.substring(0, position
                                + maxDecimal + 1);
                        input.setText(newString);
                        input.setSelection(input.length());
                    }
                }
            } else {
                // With no dot, a leading zero followed by more digits collapses to "0": "05" and
                // "00" both become "0", so a value like 0.5 must be typed with its dot.
                if (temp.startsWith("0") && temp.length() >= 2) {
                    String newString = temp.substring(0, 1);
                    input.setText(newString);
                    input.setSelection(1);
                } else if (temp.length() > 6) {
                    String newString = temp.substring(0, 6);
                    input.setText(newString);
                    input.setSelection(6);
                }
            }

            // While the loaded values are being applied, only the cursor moves; range checks and
            // tips start after the first result has been handled.
            if (firstLoad) {
                input.setSelection(input.length());
            } else {
                checkRange(input); // 判断目标股价是否标红
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        /**
         * Live counterpart of validateInput: it colours the field and shows a popup tip instead of
         * a dialog, and never changes a switch. Empty text only hides any tip.
         */
        private void checkRange(EditText input) {
            dismissTip();
            String text = input.getText().toString();
            if (!TextUtils.isEmpty(text)) {
                float value = NumberUtils.toFloat(text);
                switch (type) {
                    case TYPE_HIGH_INPUT:
                        // Negative values get the invalid-input tip and keep their colour; a value
                        // at or below latestPrice turns red with the high tip; anything above
                        // turns gray.
                        if (value < 0) {
                            showTip(input,
                                    R.string.stock_price_remind_invalid_input_tip);
                        } else if (value <= latestPrice) {
                            input.setTextColor(getResources().getColor(
                                    R.color.stock_detail_red_color));
                            showTip(input, R.string.stock_price_remind_high_tip);
                        } else {
                            input.setTextColor(getResources().getColor(
                                    R.color.stock_detail_gray_color));
                        }
                        break;
                    case TYPE_LOW_INPUT:
                        // The latestPrice comparison comes first, so a value at or above it turns
                        // red with the low tip; a negative value below it gets the invalid-input
                        // tip.
                        if (value >= latestPrice) {
                            input.setTextColor(getResources().getColor(
                                    R.color.stock_detail_red_color));
                            showTip(input, R.string.stock_price_remind_low_tip);
                        } else if (value < 0) {
                            showTip(input,
                                    R.string.stock_price_remind_invalid_input_tip);
                        } else {
                            input.setTextColor(getResources().getColor(
                                    R.color.stock_detail_gray_color));
                        }
                        break;
                    case TYPE_DAY_RANGE_INPUT:
                        // Only negative range values get a tip here, and the range colour is left
                        // to the switch logic.
                        if (value < 0) {
                            showTip(input, R.string.stock_price_remind_invalid_input_tip);
                        }
                        break;
                }
            }
        }
    }
}
