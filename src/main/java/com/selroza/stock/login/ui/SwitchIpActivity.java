/*
 * Debug screen that shows a spinner of AppConfig.HOSTS, lets the user set a test pin when the
 * first host is chosen, and opens web pages in StockWapActivity. onCreate inflates the layout,
 * then initViews looks up the widgets, setListeners wires the spinner and checkbox, and
 * restoreHostSelection preselects the saved host and fills the pin field. Each later step uses
 * fields the earlier one assigns, so that order must hold. The pin choice is written through
 * DeviceUtils only when the back key is pressed, and goBack(-1) then leaves the page.
 */
package com.selroza.stock.login.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.Spinner;

import com.jd.stock.R;
import com.jd.jr.stock.frame.app.AppConfig;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.config.DeviceUtils;
import com.jd.jr.stock.frame.user.UserManager;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.core.activity.StockWapActivity;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage.ClickListener;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;

import java.util.HashMap;
import java.util.Map;

public class SwitchIpActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled from AppConfig.HOSTS. Index 0 is the only entry for which the pin checkbox and pin
     * field are shown.
     */
    private Spinner hostSpinner;

    /**
     * 输入测试pin
     */
    EditText pinEditText;

    /**
     * 是否是测试pin登陆
     */
    CheckBox pinCheckBox;

    /**
     * H5测试 地址
     */
    private EditText h5UrlEditText;

    /**
     * Checked in onKeyDown: only while it is 0 does pressing back save or clear the test pin. No
     * code in this class assigns it another value.
     */
    int mode = 0;

    private void initViews() {
        addTitleLeft(new TitleBarTemplateImage(this, R.mipmap.icon_close_dialog, new ClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();//退出当前页面
            }
        }));

        hostSpinner = (Spinner) findViewById(R.id.spinner_host_choose);
        // The adapter shows the hosts in array order, so a spinner position is also an index into
        // AppConfig.HOSTS, and restoreHostSelection relies on that.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, AppConfig.HOSTS);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        hostSpinner.setAdapter(adapter);

        pinEditText = (EditText) findViewById(R.id.et_pin_text);
        pinCheckBox = (CheckBox) findViewById(R.id.checkBox);


        findViewById(R.id.tv_js_bridge_test).setOnClickListener(this);
        findViewById(R.id.tv_h5_test).setOnClickListener(this);
        h5UrlEditText = (EditText) findViewById(R.id.et_h5_test);
    }

    private void setListeners() {
        hostSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // For position 0, the checkbox shows the stored test-pin flag, and the field is
                // visible only if that flag is set. The field text is the user's pin, or the fixed
                // default when that pin is empty, and a saved test pin replaces either one.
                if (position == 0) {
                    pinCheckBox.setVisibility(View.VISIBLE);
                    pinCheckBox.setChecked(UserManager.isTestPin());
                    pinEditText.setVisibility(pinCheckBox.isChecked() ? View.VISIBLE : View.GONE);
                    pinEditText.setText(TextUtils.isEmpty(UserManager.getPin()) ? "sample_pin01" : UserManager.getPin());
                    if (!TextUtils.isEmpty(DeviceUtils.getTestPin(SwitchIpActivity.this))) {
                        pinEditText.setText(DeviceUtils.getTestPin(SwitchIpActivity.this));
                    }
                } else {
                    // Other hosts hide both widgets but leave the checkbox's checked state as it
                    // was, and onKeyDown still reads that state.
                    pinEditText.setVisibility(View.GONE);
                    pinCheckBox.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        pinCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Keeps the pin field visible exactly while the box is checked.
                pinEditText.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Selects the entry whose host string contains the host from DeviceUtils and sets up the pin
     * widgets the same way the spinner listener does. If several entries match, the last match
     * sets the final selection.
     */
    private void restoreHostSelection() {


        for (int i = 0; i < AppConfig.HOSTS.length; i++) {
            if (AppConfig.HOSTS[i].contains(DeviceUtils.getHost(this))) {
                hostSpinner.setSelection(i);
                if (i == 0) {
                    pinCheckBox.setVisibility(View.VISIBLE);
                    pinCheckBox.setChecked(UserManager.isTestPin());
                    pinEditText.setVisibility(pinCheckBox.isChecked() ? View.VISIBLE : View.GONE);
                    pinEditText.setText(TextUtils.isEmpty(UserManager.getPin()) ? "sample_pin01" : UserManager.getPin());
                } else {
                    pinEditText.setVisibility(View.GONE);
                    pinCheckBox.setVisibility(View.GONE);
                }
            }
        }

        // This runs after the loop, so a saved test pin replaces the user's pin or the default
        // whichever host matched.
        if (!TextUtils.isEmpty(DeviceUtils.getTestPin(this))) {
            pinEditText.setText(DeviceUtils.getTestPin(this));
        }
    }

    @Override
    public void onClick(View view) {
        // Both buttons open StockWapActivity with a map that carries the page title under wapTitle
        // and the page address under wapUrl.
        switch (view.getId()) {
            case R.id.tv_js_bridge_test:
                Map<String, Object> params = new HashMap<>();
                params.put("wapTitle", "JsBridge测试");
                params.put("wapUrl", "http://demo.example/finance/mobile/base/stockBridge/demo/bridge.html");
                StockWapActivity.start(SwitchIpActivity.this, 0, params);
                break;
            case R.id.tv_h5_test:
                // An empty field does nothing, so no page is opened without an address.
                if (!TextUtils.isEmpty(h5UrlEditText.getText().toString())) {
                    Map<String, Object> params2 = new HashMap<>();
                    params2.put("wapTitle", "H5测试");
                    params2.put("wapUrl", h5UrlEditText.getText().toString());
                    StockWapActivity.start(SwitchIpActivity.this, 0, params2);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_ip);
        pageName = "接口服务地址选择";
        // initViews must come first because setListeners and restoreHostSelection both use the
        // views it looks up.
        initViews();
        setListeners();
        restoreHostSelection();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed here in every case. Returning true after the toast keeps the user on
        // this page until a pin is typed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mode == 0) {
                if (pinCheckBox.isChecked()) {
                    if (TextUtils.isEmpty(pinEditText.getText())) {
                        ToastUtils.showToast(this, "请输入测试Pin");
                        return true;
                    }
                    // The pin is trimmed before it is stored. An unchecked box clears any stored
                    // test pin instead.
                    DeviceUtils.saveTestPin(SwitchIpActivity.this, pinEditText.getText().toString().trim());
                } else {
                    DeviceUtils.clearTestPin(this);
                }
            }
            goBack(-1);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
