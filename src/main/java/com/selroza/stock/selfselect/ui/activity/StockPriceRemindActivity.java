/*
 * Screen where the user sets price alerts for one stock: a price to rise above, a price to fall
 * below and a change value, each with its own on/off switch. Stock details arrive as Intent
 * extras, which may be unpacked from a JSON skip parameter, and the saved alert is fetched by an
 * asynchronous task whose result fills the fields. Saving copies the fields into a
 * StockPriceRemindBean, sends it with a second task and finishes with RESULT_OK. The current price
 * in basePrice drives both the live checks while typing (popup tips, red text) and the dialog
 * checks run before saving, while firstLoad keeps server-filled text from firing those checks
 * until the load completes.
 */
package com.selroza.stock.selfselect.ui.activity;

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

import cn.jiajixin.nuwa.Hack;

import com.jd.stock.R;
import com.selroza.frame.base.BaseActivity;
import com.jd.jr.stock.frame.user.UserManager;
import com.selroza.frame.utils.AppLogger;
import com.jd.jr.stock.frame.utils.DialogUtils2;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.FormatUtils;
import com.jd.jr.stock.frame.utils.IntentUtils;
import com.selroza.frame.utils.PriceColorUtils;
import com.selroza.frame.utils.ScreenUtils;
import com.jd.jr.stock.frame.widget.SwitchButton;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.selfselect.bean.StockPriceRemindBean;
import com.selroza.stock.selfselect.task.GetStockPriceRemindTask;
import com.selroza.stock.selfselect.task.SaveStockPriceRemindTask;

import java.util.Map;

/**
 * Serves as the focus listener for all three edits and the checked-change listener for all three
 * switches, telling them apart by view id.
 */
public class StockPriceRemindActivity extends BaseActivity implements View.OnFocusChangeListener, CompoundButton
        .OnCheckedChangeListener {
    private TextView nameText;
    private TextView latestPriceText;
    private TextView rangeText;
    EditText highPriceEdit;
    EditText lowPriceEdit;
    EditText rangeEdit;
    SwitchButton highSwitch;
    SwitchButton lowSwitch;
    SwitchButton rangeSwitch;
    // 当前股票价格，作为高于、低于提醒的基准
    private float basePrice;
    // 价格小数位数
    private int decimalCount;
    /**
     * Created lazily on the first showTip call and reused after that; tipLayout and tipText belong
     * to the same popup.
     */
    private PopupWindow tipPopup;
    private LinearLayout tipLayout;
    private TextView tipText;
    private String stockName;
    private String stockCode;
    private String stockPrice;
    private String stockChange;
    /**
     * After readIntentExtras this holds the change as percent text, so 0.0123 becomes "1.23".
     */
    private String stockRange;
    /**
     * Either the bean returned by the detail request or one built by collectRemindData; saving
     * sends whichever is held here.
     */
    StockPriceRemindBean remindBean;
    // 控件首次加载数据，避免触发FocusChange事件
    private boolean firstLoad = true;
    // 获取价格提醒的请求类
    private GetStockPriceRemindTask detailTask;

    //保存价格提醒的请求类
    private SaveStockPriceRemindTask saveTask;

    public StockPriceRemindActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_price_remind);
        pageName = "股价提醒";
        // Extras must be read before the views are filled, because basePrice and decimalCount feed
        // the colour rules and the text filters.
        readIntentExtras();
        initViews();
        // Watchers are attached before the data arrives, so server text also passes through the
        // decimal and length filters.
        bindListeners();
        loadData();
        // 显示Intent带入的股票信息
        showStockInfo();
    }

    /**
     * 读取Intent参数
     */
    private void readIntentExtras() {
        // the stock page's jump (route price_remind) brings the same values in its skip parameter's "ex"
        if (getIntent().hasExtra("key_skip_param")) {
            try {
                // The skip parameter is a JSON object whose "ex" entry is itself a JSON string;
                // each key in it is copied into this Activity's Intent, so the getXxxExtra calls
                // below read jump parameters and normal extras the same way.
                org.json.JSONObject ex = new org.json.JSONObject(new org.json.JSONObject(getIntent().getStringExtra("key_skip_param")).getString("ex"));
                for (java.util.Iterator<String> keys = ex.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    // "decimal" is the only key stored as an int, because it is read back with
                    // getIntExtra; any other key is stored as a string.
                    if ("decimal".equals(key)) getIntent().putExtra(key, ex.getInt(key)); else getIntent().putExtra(key, ex.getString(key));
                }
            } catch (org.json.JSONException e) {
                // On bad JSON the copy stops and whatever extras already exist are used.
                AppLogger.error("StockPriceRemind", "unreadable jump: " + e.getMessage());
            }
        }
        stockName = getIntent().getStringExtra("stockName");
        stockCode = getIntent().getStringExtra("stockCode");
        stockPrice = getIntent().getStringExtra("stockPrice");
        stockRange = getIntent().getStringExtra("stockRange");
        stockChange = getIntent().getStringExtra("stockChange");
        // getIntExtra returns 2 when the extra is missing or is not an int.
        decimalCount = getIntent().getIntExtra("decimal", 2);

        basePrice = FormatUtils.parseFloat(stockPrice);
        // The price is reformatted to decimalCount places, so with 3 decimals "10.5" becomes
        // "10.500".
        stockPrice = FormatUtils.formatPrice(basePrice, decimalCount, buildDecimalPattern(decimalCount));
        stockRange = StringUtils.valueOrDefault(FormatUtils.roundToString(FormatUtils.parseFloat(stockRange) * 100, 2),
                "0.00");
    }

    /**
     * Copies the three field texts and switch states into remindBean before saving; a disable flag
     * is 0 when the switch is on and 1 when it is off.
     */
    final void collectRemindData() {
        // An existing bean is updated in place, which keeps any other fields the server returned.
        if (remindBean != null && remindBean.data != null) {
            remindBean.data.high = highPriceEdit.getText().toString();
            remindBean.data.low = lowPriceEdit.getText().toString();
            remindBean.data.range = rangeEdit.getText().toString();
            remindBean.data.disableHigh = highSwitch.isChecked() ? 0 : 1;
            remindBean.data.disableLow = lowSwitch.isChecked() ? 0 : 1;
            remindBean.data.disableRange = rangeSwitch.isChecked() ? 0 : 1;
        } else {
            remindBean = new StockPriceRemindBean();
            // DataBean is an inner class, so it has to be created through an enclosing
            // StockPriceRemindBean instance.
            StockPriceRemindBean.DataBean dataBean = new StockPriceRemindBean().new DataBean();
            dataBean.stockCode = stockCode;
            // A new record needs the stock code and the user pin that a fetched record would
            // already carry.
            dataBean.pin = UserManager.getPin();
            dataBean.high = highPriceEdit.getText().toString();
            dataBean.low = lowPriceEdit.getText().toString();
            dataBean.range = rangeEdit.getText().toString();
            dataBean.disableHigh = highSwitch.isChecked() ? 0 : 1;
            dataBean.disableLow = lowSwitch.isChecked() ? 0 : 1;
            dataBean.disableRange = rangeSwitch.isChecked() ? 0 : 1;
            remindBean.data = dataBean;
        }
    }

    /**
     * 构造价格小数位数的格式模板
     *
     * @param len 价格小数位数
     * @return 构造好的模板
     */
    private String buildDecimalPattern(int len) {
        // Builds a decimal pattern with len zeros after the point, so len 3 gives "0.000"; a len
        // of zero or less gives "0.00".
        String pattern;
        if (len > 0) {
            StringBuilder builder = new StringBuilder("0.");
            int i = len;
            while (i-- > 0) {
                builder.append("0");
            }
            pattern = builder.toString();
        } else {
            pattern = "0.00";
        }
        return pattern;
    }

    private void initViews() {
        // initTitleViews
        addTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_common_back, new TitleBarTemplateImage.ClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }));

        addTitleMiddle(new TitleBarTemplateText(this, getString(R.string.stock_price_remind_title), getResources()
                .getDimension(R.dimen.stock_title_bar_middle_font_size)));
        addTitleRight(new TitleBarTemplateText(this, getString(R.string.stock_price_remind_title_right), getResources
                ().getDimension(R.dimen.stock_title_bar_right_font_size), new TitleBarTemplateText.ClickListener() {
            // 校验输入后保存数据
            @Override
            public void onClick(View v) {
                // The || chain stops at the first field that shows a dialog, so only one dialog
                // appears, and fields after it are not checked, nor are their empty switches
                // turned off.
                if (validateInput(highPriceEdit, 1) || validateInput(lowPriceEdit, 2)
                        || validateInput(rangeEdit, 3)) {
                    return;
                }
                // Validation has to run first, since it may turn off switches whose field is
                // empty, and those states are what collectRemindData records.
                collectRemindData();
                requestRemind(remindBean);
            }
        }));
        // initStockInfoViews
        nameText = (TextView) findViewById(R.id.tv_stock_price_remind_name);
        latestPriceText = (TextView) findViewById(R.id.tv_stock_price_remind_latest_price);
        rangeText = (TextView) findViewById(R.id.tv_stock_price_remind_range);
        // initPriceRemindEdits
        highPriceEdit = (EditText) findViewById(R.id.edt_stock_price_remind_price_high);
        lowPriceEdit = (EditText) findViewById(R.id.edt_stock_price_remind_price_low);
        rangeEdit = (EditText) findViewById(R.id.edt_stock_price_remind_day_range);
        // initPriceRemindSwitches
        highSwitch = (SwitchButton) findViewById(R.id.swb_stock_price_remind_price_high);
        lowSwitch = (SwitchButton) findViewById(R.id.swb_stock_price_remind_price_low);
        rangeSwitch = (SwitchButton) findViewById(R.id.swb_stock_price_remind_day_range);
    }

    private void bindListeners() {
        // 输入框内容监听
        highPriceEdit.addTextChangedListener(new PriceTextWatcher(highPriceEdit, 1));
        lowPriceEdit.addTextChangedListener(new PriceTextWatcher(lowPriceEdit, 2));
        rangeEdit.addTextChangedListener(new PriceTextWatcher(rangeEdit, 3));
        // 设置焦点变化监听器
        highPriceEdit.setOnFocusChangeListener(this);
        lowPriceEdit.setOnFocusChangeListener(this);
        rangeEdit.setOnFocusChangeListener(this);
        // 设置switch切换监听器
        highSwitch.setOnCheckedChangeListener(this);
        lowSwitch.setOnCheckedChangeListener(this);
        rangeSwitch.setOnCheckedChangeListener(this);
    }

    private void loadData() {
        requestStockDetail();
    }

    // 请求价格提醒详情
    private void requestStockDetail() {
        // An unfinished earlier request is cancelled so that a stale result cannot overwrite the
        // fields after a newer one.
        if (detailTask != null && detailTask.getStatus() != AsyncTask.Status.FINISHED) {
            detailTask.cancelTask(true);
        }
        detailTask = new GetStockPriceRemindTask(StockPriceRemindActivity.this, true, stockCode) {
            @Override
            protected void onExecSuccess(StockPriceRemindBean bean) {
                // This callback is what clears firstLoad, via updateViewData; until it runs, focus
                // changes and typing are not checked.
                updateViewData(bean);
            }
        };
        detailTask.exec();
    }

    // 提交保存价格提醒
    private void requestRemind(StockPriceRemindBean bean) {
        if (saveTask != null && saveTask.getStatus() != AsyncTask.Status.FINISHED) {
            saveTask.cancelTask(true);
        }
        saveTask = new SaveStockPriceRemindTask(StockPriceRemindActivity.this, true, bean) {
            @Override
            protected void onExecSuccess(StockPriceRemindBean result) {
                // Callers that started this screen with a non-zero request code receive RESULT_OK
                // only after a successful save.
                setResult(RESULT_OK);
                finish();
            }
        };
        saveTask.exec();
    }

    private void updateViewData(StockPriceRemindBean bean) {
        AppLogger.d("StockPriceRemindActivity", "jdoe updateViewData() bean : " + bean);
        // A null bean or null data leaves the fields empty but still ends the first-load phase, so
        // the user can start entering alerts.
        if (bean != null && bean.data != null) {
            remindBean = bean;
            StockPriceRemindBean.DataBean remindData = bean.data;
            // Colours are set before the texts and switches because setChecked calls
            // onCheckedChanged only when the state actually changes, and an unchanged switch would
            // otherwise keep the default colour.
            int highColorResId = getHighColor(remindData.disableHigh == 0, FormatUtils.parseFloat(remindData.getHigh()));
            highPriceEdit.setTextColor(getResources().getColor(highColorResId));
            int lowColorResId = getLowColor(remindData.disableLow == 0, FormatUtils.parseFloat(remindData.getLow()));
            lowPriceEdit.setTextColor(getResources().getColor(lowColorResId));
            int rangeColorResId = getRangeColor(remindData.disableRange == 0);
            rangeEdit.setTextColor(getResources().getColor(rangeColorResId));

            // These setText calls go through PriceTextWatcher while firstLoad is still true, so
            // the text is filtered and the cursor moved to the end, but no tip is shown.
            highPriceEdit.setText(remindData.getHigh());
            lowPriceEdit.setText(remindData.getLow());
            rangeEdit.setText(remindData.getRange());
            highSwitch.setChecked(remindData.disableHigh == 0);
            lowSwitch.setChecked(remindData.disableLow == 0);
            rangeSwitch.setChecked(remindData.disableRange == 0);
            if (firstLoad) {
                // 已经加载完数据，置标志位false，便可以响应FocusChange事件
                firstLoad = false;
            }
        } else {
            firstLoad = false;
        }
    }

    /**
     * 高于价格开关，颜色切换
     *
     * @param state                switch开关状态，true打开，false关闭
     * @param presetHighPriceValue 高于预设值
     * @return 返回高于字体颜色资源id
     */
    private int getHighColor(boolean state, float presetHighPriceValue) {
        // An enabled high price above zero and at or below basePrice is shown in red, because it
        // could not trigger a rise; with basePrice 10.5, a value of 10 is red and 11 is gray, and
        // a disabled switch always gives black_light.
        int colorResId = R.color.stock_detail_gray_color;
        if (state) {
            if (presetHighPriceValue > 0 && presetHighPriceValue <= basePrice) {
                colorResId = R.color.stock_detail_red_color;
            }
        } else {
            colorResId = R.color.black_light;
        }
        return colorResId;
    }

    /**
     * 低于价格开关，颜色切换
     *
     * @param state               switch开关状态，true打开，false关闭
     * @param presetLowPriceValue 低于预设值
     * @return 返回低于字体颜色资源id
     */
    private int getLowColor(boolean state, float presetLowPriceValue) {
        // An enabled low price at or above basePrice is shown in red; with basePrice 10.5, a value
        // of 12 is red and 9 is gray, and there is no lower bound here, unlike the high check.
        int colorResId = R.color.stock_detail_gray_color;
        if (state) {
            if (presetLowPriceValue >= basePrice) {
                colorResId = R.color.stock_detail_red_color;
            }
        } else {
            colorResId = R.color.black_light;
        }
        return colorResId;
    }

    /**
     * 股价变动开关，颜色切换
     *
     * @param state 股价变动开关状态，true打开，false关闭
     * @return 返回股价变动字体颜色资源id
     */
    private int getRangeColor(boolean state) {
        int colorResId;
        // The change field has no value rule for colour; only the switch state decides it.
        if (state) {
            colorResId = R.color.stock_detail_gray_color;
        } else {
            colorResId = R.color.black_light;
        }
        return colorResId;
    }

    /**
     * 显示tip
     *
     * @param msgResId 提示文字资源id
     */
    private void showTip(View anchor, int msgResId) {
        // The popup is not focusable, so the EditText being typed in keeps focus and the keyboard
        // stays open while the tip shows.
        if (tipPopup == null) {
            // initPopupWindow
            tipLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.popup_stock_price_remind, null, false);
            tipPopup = new PopupWindow(tipLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                    .WRAP_CONTENT);
            // 不抢占焦点，不响应外部触摸
            tipPopup.setFocusable(false);
            tipPopup.setOutsideTouchable(false);
            tipPopup.setBackgroundDrawable(new BitmapDrawable());
            tipText = (TextView) tipLayout.findViewById(R.id.tv_popup_stock_price_remind);
        }
        // If the popup is already showing, only its text changes and it stays at its first
        // position.
        tipText.setText(msgResId);
        if (!tipPopup.isShowing()) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            // With Gravity.RIGHT, xOff is measured from the right screen edge: for a 1080 px
            // screen, an anchor at x 600 that is 300 wide and a 20 px margin, xOff is 160, so the
            // popup's right edge sits at 920, 20 px past the anchor's right edge.
            int xOff = ScreenUtils.getInstance(StockPriceRemindActivity.this).getScreenWidth() -
                    location[0] - anchor.getWidth() - getResources().getDimensionPixelOffset(R.dimen.margin_20);
            // The popup top is one anchor height above the anchor, moved down by the margin; an
            // anchor at y 400 that is 100 high gives a top of 320.
            int yOff = location[1] - anchor.getHeight() + getResources().getDimensionPixelOffset(R.dimen.margin_20);
            tipPopup.showAtLocation(anchor, Gravity.TOP | Gravity.RIGHT, xOff, yOff);
        }
    }

    private void dismissTip() {
        if (tipPopup != null && tipPopup.isShowing()) {
            tipPopup.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // The popup is dismissed before the Activity's window goes away, since a PopupWindow still
        // showing at that point is reported as a leaked window.
        dismissTip();
        super.onDestroy();
    }

    /**
     * 显示股票基本信息
     */
    private void showStockInfo() {
        nameText.setText(stockName);
        latestPriceText.setText(stockPrice);
        // stockRange already holds percent text from readIntentExtras, so it is only reformatted
        // to two decimals with a "%" added.
        float rangeValue = FormatUtils.parseFloat(stockRange);
        int colorResId = PriceColorUtils.getPriceColor(StockPriceRemindActivity.this, FormatUtils.parseFloat(stockChange));
        rangeText.setTextColor(colorResId);
        String rangeStr = FormatUtils.format(rangeValue, "0.00") + "%";
        rangeText.setText(rangeStr);
    }

    /**
     * 点击输入框获取焦点或失去焦点触发，更新对应开关状态
     *
     * @param v   输入框
     * @param hasFocus true 获取焦点
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Ignored until updateViewData has run, so focus moving during the first load does not
        // change any switch.
        if (!firstLoad) {
            dismissTip();
            CharSequence content = ((TextView) v).getText();
            boolean hasContent = !TextUtils.isEmpty(content);
            AppLogger.d("StockPriceRemindActivity", "jdoe onFocusChange() content : " + content + " hasFocus " + hasFocus);
            switch (v.getId()) {
                case R.id.edt_stock_price_remind_price_high:
                    // Gaining focus always turns the switch on; losing focus keeps it on only if
                    // the field has text and the switch was already on, so leaving an empty field
                    // turns its alert off, and onCheckedChanged then updates the colour.
                    highSwitch.setChecked(hasFocus || (hasContent && highSwitch.isChecked()));
                    break;
                case R.id.edt_stock_price_remind_price_low:
                    lowSwitch.setChecked(hasFocus || (hasContent && lowSwitch.isChecked()));
                    break;
                case R.id.edt_stock_price_remind_day_range:
                    rangeSwitch.setChecked(hasFocus || (hasContent && rangeSwitch.isChecked()));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 开关切换时更新对应输入框的字体颜色
     *
     * @param buttonView 触发开关
     * @param isChecked  true 打开开关，false 关闭
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each switch change recolours its own field from the new state and the field's current
        // text, using the same rules as updateViewData.
        switch (buttonView.getId()) {
            case R.id.swb_stock_price_remind_price_high:
                int highColorResId = getHighColor(isChecked, FormatUtils.parseFloat(highPriceEdit.getText()
                        .toString()));
                highPriceEdit.setTextColor(getResources().getColor(highColorResId));
                break;
            case R.id.swb_stock_price_remind_price_low:
                int lowColorResId = getLowColor(isChecked, FormatUtils.parseFloat(lowPriceEdit.getText()
                        .toString()));
                lowPriceEdit.setTextColor(getResources().getColor(lowColorResId));
                break;
            case R.id.swb_stock_price_remind_day_range:
                int rangeColorResId = getRangeColor(isChecked);
                rangeEdit.setTextColor(getResources().getColor(rangeColorResId));
                break;
        }
    }

    /**
     * Checks a field before saving and returns true if it showed an error dialog; an enabled empty
     * field turns its switch off instead, and a disabled field is not checked at all.
     */
    private boolean validateInput(EditText edit, int editType) {
        int msgResId = 0;
        boolean invalid = false;
        boolean isEmpty = TextUtils.isEmpty(edit.getText().toString());
        // With basePrice 10.5, a high value of 10 fails (it must exceed the price), a low value of
        // 11 fails (it must be below it), and a change value of 0 fails because it must be
        // positive.
        float value = FormatUtils.parseFloat(edit.getText().toString());
        switch (editType) {
            case 1:
                if (highSwitch.isChecked()) {
                    if (isEmpty) {
                        // 如果打开且没有输入数据，关闭开关
                        highSwitch.setChecked(false);
                    } else if (value < 0) {
                        msgResId = R.string.stock_price_remind_invalid_input_tip;
                    } else if (value <= basePrice) {
                        msgResId = R.string.stock_price_remind_high_tip;
                    }
                }
                break;
            case 2:
                if (lowSwitch.isChecked()) {
                    if (isEmpty) {
                        // 如果打开且没有输入数据，关闭开关
                        lowSwitch.setChecked(false);
                    } else if (value >= basePrice) {
                        msgResId = R.string.stock_price_remind_low_tip;
                    } else if (value < 0) {
                        msgResId = R.string.stock_price_remind_invalid_input_tip;
                    }
                }
                break;
            case 3:
                if (rangeSwitch.isChecked()) {
                    if (isEmpty) {
                        // 如果打开且没有输入数据，关闭开关
                        rangeSwitch.setChecked(false);
                    } else if (value <= 0) {
                        msgResId = R.string.stock_price_remind_invalid_input_tip;
                    }
                }
                break;
        }
        if (msgResId != 0) {
            invalid = true;
            // The dialog's only button just closes it; the user stays on the screen to correct the
            // value.
            DialogUtils2.showDialog(this, getString(R.string.common_dialog_title), getString(msgResId), getString(R.string.stock_price_remind_reinput)
                    , new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        }
        return invalid;
    }

    /**
     * Filters each keystroke in one of the three fields and then runs a live check that shows
     * popup tips instead of dialogs; inputType 1 is high, 2 is low and 3 is the change field.
     */
    class PriceTextWatcher implements TextWatcher {

        /**
         * 被监听的EditText
         */
        private EditText editText;
        /**
         * 编辑框内容类型，1：高于，2：低于，3：涨幅
         */
        private int inputType;

        /**
         * 构造函数
         *
         * @param editText 输入框
         * @param inputType    输入框监听器类型
         */
        public PriceTextWatcher(EditText editText, int inputType) {
            this.editText = editText;
            this.inputType = inputType;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            AppLogger.d("StockPriceRemindActivity", "jdoe onTextChanged() s : " + s);
            // Calling setText here runs this watcher again on the filtered text; that nested pass
            // changes nothing more, so it stops there, and both passes go on to run the live
            // check.
            String value = s.toString();
            // 过滤:[只允许输入一个‘.’]、
            if (value.contains(".")) {
                // A leading point gets a zero in front, so ".5" becomes "0.5".
                if (value.startsWith(".")) {
                    value = "0" + value;
                    editText.setText(value);
                    // 设置插入光标在文字末尾
                    editText.setSelection(editText.length());
                } else {
                    int indexP = value.indexOf(".") + 1;

                    String subStr = value.substring(indexP);
                    // Price fields allow decimalCount digits after the point and the change field
                    // always allows 2, so "12.3456" is cut to "12.34" when two are allowed.
                    int digits = 2;
                    if (inputType == 1 || inputType == 2) {
                        digits = decimalCount;
                    }
                    if (subStr.length() > digits) {
                        value = value.substring(0, indexP + digits);
                        editText.setText(value);
                        // 设置插入光标在文字末尾
                        editText.setSelection(editText.length());
                    }
                }
            } else if(value.startsWith("0") && value.length() >=2){
                value = value.substring(0,1);
                editText.setText(value);
                // 设置插入光标在文字末尾
                editText.setSelection(1);
            } else if (value.length() > 6) {
                value = value.substring(0, 6);
                editText.setText(value);
                // 设置插入光标在文字末尾
                editText.setSelection(6);
            }
            // 监听响应
            if (firstLoad) {
                // During the first load only the cursor is moved; the live check would otherwise
                // pop tips over server-filled values.
                editText.setSelection(editText.length());
            } else {
                validateInput(editText);
            }
        }

        /**
         * Unlike the outer validateInput, this check never changes switches or blocks saving; it
         * only dismisses any old tip, recolours the price fields and shows a new tip when a value
         * breaks a rule.
         */
        private void validateInput(EditText editText) {
            dismissTip();
            String content = editText.getText().toString();
            if (!TextUtils.isEmpty(content)) {
                float value = FormatUtils.parseFloat(content);
                switch (inputType) {
                    case 1:
                        if (value < 0) {
                            showTip(editText, R.string.stock_price_remind_invalid_input_tip);
                        } else if (value <= basePrice) {
                            editText.setTextColor(getResources().getColor(R.color.stock_detail_red_color));
                            showTip(editText, R.string.stock_price_remind_high_tip);
                        } else {
                            editText.setTextColor(getResources().getColor(R.color.stock_detail_gray_color));
                        }
                        break;
                    case 2:
                        if (value >= basePrice) {
                            editText.setTextColor(getResources().getColor(R.color.stock_detail_red_color));
                            showTip(editText, R.string.stock_price_remind_low_tip);
                        } else if (value < 0) {
                            showTip(editText, R.string.stock_price_remind_invalid_input_tip);
                        } else {
                            editText.setTextColor(getResources().getColor(R.color.stock_detail_gray_color));
                        }
                        break;
                    case 3:
                        // Only negative change values get a tip here, while the save check also
                        // rejects zero.
                        if (value < 0) {
                            showTip(editText, R.string.stock_price_remind_invalid_input_tip);
                        }
                        break;
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // For request code 1001, the returned "selected_option_name" fills the change field
            // and turns its switch on; a missing value turns the switch off.
            if (requestCode == 1001) {
                Bundle bundle = data.getExtras();
                String str = bundle.getString("selected_option_name");
                if (str != null && rangeEdit != null) {
                    rangeEdit.setText(str);
                    rangeSwitch.setChecked(true);
                }else{
                    rangeSwitch.setChecked(false);
                }
                // The colour is set explicitly because setChecked fires onCheckedChanged only when
                // the state changes.
                int rangeColorResId = getRangeColor(rangeSwitch.isChecked());
                rangeEdit.setTextColor(getResources().getColor(rangeColorResId));
            }
        }
    }

    /**
     * 启动Activity
     *
     * @param source Context上下文
     */
    public static void start(Context source, int requestCode, Map<String, Object> params) {
        Intent intent = new Intent(source, StockPriceRemindActivity.class);
        // The map should hold the keys readIntentExtras reads, such as stockName, stockCode and
        // stockPrice, with "decimal" as an int, since a non-int value falls back to 2.
        IntentUtils.putMapExtras(intent, params);
        // A request code of 0 starts the screen without expecting a result; any other code casts
        // source to Activity, so source must then be an Activity.
        if (requestCode == 0) {
            source.startActivity(intent);
        } else {
            ((Activity) source).startActivityForResult(intent, requestCode);
        }
    }
}
