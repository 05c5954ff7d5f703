/*
 * Screen for choosing the server host from AppConstants.HOSTS and for test options: test pin,
 * statistics toasts, own-config flag and trade H5 host. It also has buttons that open test pages
 * through the router. Picking a host writes the server IP to UserPrefs at once and may clear
 * caches and the broker. The test pin and trade H5 host are written only when saveAndFinish runs.
 * onCreate must build the views and bind the listeners before restoreSelection, which works
 * through both.
 */
package com.selroza.stock.utils;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.jd.jr.stock.core.db.service.StockAttLocalService;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.config.ConfigManager;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.prefs.PrefsStore;
import com.jd.jr.stock.frame.prefs.UserPrefs;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.FileCacheUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.jd.jr.stock.trade.BrokerageStore;
import com.jd.jr.stock.web.StockWebDelegate;
import com.selroza.stock.R;
import com.selroza.stock.push.request.PushTokenRequest;

/**
 * Host and test-option screen. Leaving it by the close button or the back key goes through
 * saveAndFinish, which saves the choices and finishes with RESULT_OK.
 */
public class SwitchIpActivity extends BaseActivity implements View.OnClickListener {

    private Spinner hostSpinner;
    private int currentHostIndex = 0;
    /**
     * Index that the stored server IP matched. A later selection with a different index clears the
     * broker and becomes the new value.
     */
    private int savedHostIndex;
    private CheckBox myConfigCheckBox;
    private CheckBox testCheckBox;
    private CheckBox staticsCheckBox;
    private EditText pinText;
    private EditText stockCodeEdit;
    private EditText stockTypeEdit;
    private EditText h5TestEdit;
    private EditText tradeH5HostEdit;
    private TextView patchFixView;
    private TextView patchRollbackView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_switch_ip);
        this.skipArgs = "接口服务地址选择";
        this.initViews();
        this.bindListeners();
        // restoreSelection sets savedHostIndex before the spinner reports the restored position.
        // The listener then sees an equal index and keeps the broker.
        this.restoreSelection();
    }

    private void initViews() {
        this.setTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_login_close, new TitleBarTemplateImage.ClickListener() {
            @Override
            public void onClick(View v) {
                saveAndFinish();
            }
        }));
        hostSpinner = (Spinner) findViewById(R.id.spinner_host_choose);
        // Spinner positions are indexes into AppConstants.HOSTS; the selection listener and
        // restoreSelection both rely on this.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, AppConstants.HOSTS);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        hostSpinner.setAdapter(adapter);
        pinText = (EditText) findViewById(R.id.et_pin_text);
        TextView detailTestView = (TextView) findViewById(R.id.tv_detail_test);

        stockCodeEdit = (EditText) findViewById(R.id.et_stock_code);
        stockTypeEdit = (EditText) findViewById(R.id.et_stock_type);
        testCheckBox = (CheckBox) findViewById(R.id.checkBox);
        staticsCheckBox = (CheckBox) findViewById(R.id.cb_statics);
        myConfigCheckBox = (CheckBox) findViewById(R.id.my_config_checkBox);
        // Set before bindListeners attaches the listener, so this initial value is not written
        // back to UserPrefs.
        myConfigCheckBox.setChecked(UserPrefs.isMyConfig(this));
        findViewById(R.id.tv_js_bridge_test).setOnClickListener(this);
        findViewById(R.id.tv_h5_test).setOnClickListener(this);
        detailTestView.setOnClickListener(this);

        h5TestEdit = (EditText) findViewById(R.id.et_h5_test);
        tradeH5HostEdit = (EditText) findViewById(R.id.trade_h5_host);

        patchFixView = (TextView) findViewById(R.id.tv_patch_fix);
        patchRollbackView = (TextView) findViewById(R.id.tv_patch_rollback);


        TextView encryptView = (TextView) findViewById(R.id.tv_encrypt);
        TextView decryptView = (TextView) findViewById(R.id.tv_decrypt);

        encryptView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        decryptView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void bindListeners() {
        hostSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int selectedId, long id) {
                currentHostIndex = selectedId;
                // Positions 0 to 2 each set an H5 host. Any other position leaves the current H5
                // host unchanged.
                switch (selectedId) {
                    case 0:
                        StockWebDelegate.getInstance().setCOMPANY_JD_H5_HOST("http://203.0.113.10:8005/");
                        break;
                    case 1:
                        StockWebDelegate.getInstance().setCOMPANY_JD_H5_HOST("https://h5-one.example/");
                        break;
                    case 2:
                        StockWebDelegate.getInstance().setCOMPANY_JD_H5_HOST("https://h5-two.example/");
                        break;
                }

                // The IP is the second '-'-separated part of the entry: "x-y-z" gives "y". An
                // entry without '-' throws ArrayIndexOutOfBoundsException.
                String ip = AppConstants.HOSTS[selectedId].split("-")[1];
                String oldIP = UserPrefs.getServerIp(SwitchIpActivity.this);
                // Net history and config versions are reset only when the chosen IP differs from
                // the stored one.
                if (!oldIP.equals(ip)) {
                    FileCacheUtils.clearNetHistory(SwitchIpActivity.this);
                    ConfigManager.getInstance().resetVersions(SwitchIpActivity.this);
                }

                UserPrefs.saveServerIp(SwitchIpActivity.this, AppConstants.HOSTS[selectedId].split("-")[1]);
                // Picking the same host again keeps the broker. Picking a different index clears
                // it once and records the new index.
                if (savedHostIndex != selectedId) {
                    savedHostIndex = selectedId;
                    BrokerageStore.clearBroker(SwitchIpActivity.this);
                }
                // The test checkbox appears only on a test server. The pin field shows only while
                // that checkbox is checked.
                if (UserPrefs.isTestServer(SwitchIpActivity.this)) {
                    testCheckBox.setVisibility(View.VISIBLE);
                    pinText.setVisibility(testCheckBox.isChecked() ? View.VISIBLE : View.GONE);
                } else {
                    pinText.setVisibility(View.GONE);
                    testCheckBox.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        testCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    // Unchecking clears local stock attentions and temporary net history. Checking
                    // it again does not restore them.
                    StockAttLocalService.getInstance(SwitchIpActivity.this).clear();
                    FileCacheUtils.clearNetHistoryTemp(SwitchIpActivity.this);
                }
                pinText.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        // Initial state comes from the static flag before the listener is attached, so this does
        // not fire it.
        staticsCheckBox.setChecked(StatisticsBuilder.debugToast);
        staticsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    StatisticsBuilder.debugToast = true;
                } else {
                    StatisticsBuilder.debugToast = false;
                }
            }
        });

        myConfigCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saved at once, unlike the pin, which waits for saveAndFinish.
                UserPrefs.setMyConfig(SwitchIpActivity.this, isChecked);
            }
        });

        patchFixView.setOnClickListener(SwitchIpActivity.this);
        patchRollbackView.setOnClickListener(SwitchIpActivity.this);

        final EditText openH5HostEdit = (EditText) findViewById(R.id.open_h5_host);
        findViewById(R.id.tv_stock_web).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StockWebDelegate.getInstance().jumpTrade(SwitchIpActivity.this, "http://" + openH5HostEdit.getText().toString() + "/StockWeb/index.html");
            }
        });
        findViewById(R.id.tv_stock_openaccount).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StockWebDelegate.getInstance().jumpOpenAccount(SwitchIpActivity.this, "http://" + openH5HostEdit.getText().toString() + "/StockWeb/html/select-bank.html");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The statistics toast choice is also stored under "isToast" when the screen is destroyed,
        // however it was closed.
        PrefsStore.getInstance(this).putBoolean2("isToast", staticsCheckBox.isChecked());
    }

    private void restoreSelection() {
        // Every entry is checked with contains, so when several entries contain the stored IP the
        // last one sets the selection and savedHostIndex. If none match, the spinner stays at its
        // default and the checkboxes keep their layout state.
        for (int i = 0; i < AppConstants.HOSTS.length; i++) {
            if (AppConstants.HOSTS[i].contains(UserPrefs.getServerIp(SwitchIpActivity.this))) {
                savedHostIndex = i;

                hostSpinner.setSelection(i);
                // Only index 0 shows the test checkbox here. It is checked when LoginUtils has a
                // pin, and the pin field gets getPin2 or "sample_pin" if that is empty.
                if (i == 0) {
                    testCheckBox.setVisibility(View.VISIBLE);
                    testCheckBox.setChecked(LoginUtils.hasPin());
                    pinText.setVisibility(testCheckBox.isChecked() ? View.VISIBLE : View.GONE);
                    pinText.setText(TextUtils.isEmpty(LoginUtils.getPin2()) ? "sample_pin" : LoginUtils.getPin2());
                } else {
                    pinText.setVisibility(View.GONE);
                    testCheckBox.setVisibility(View.GONE);
                }
            }
        }
        // recover test pin
        if (!TextUtils.isEmpty(UserPrefs.getTestPin(this))) {
            // A stored test pin replaces whatever the loop put in the field.
            pinText.setText(UserPrefs.getTestPin(this));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_js_bridge_test:
                String testJsBridgeUrl = "http://bridge-demo.example/finance/mobile/base/stockBridge/demo/bridge.html";
                String url_testJsBridgeUrl = RouterBuilder.getInstance().newBuilder().setTitle("JsBridge测试").setValue(testJsBridgeUrl).build();
                // The demo page is wrapped by RouterBuilder and opened through the web route under
                // "key_skip_param".
                Router.getInstance().build("/jdRouterGroupCore/w").withString("key_skip_param", url_testJsBridgeUrl).navigate();
                break;
            case R.id.tv_detail_test:
                String stockCode = stockCodeEdit.getText().toString();
                String market = stockTypeEdit.getText().toString();
                // The detail page opens only when both the stock code and the market are filled
                // in; otherwise the tap does nothing.
                if (!StringUtils.isEmpty(stockCode) && !StringUtils.isEmpty(market)) {
                    String paramsUrl = RouterBuilder.getInstance().newBuilder().setPage("gos").setValue(stockCode).setExtra(market).build();
                    Router.getInstance().build(RouterPaths.getPath("gos")).withString("key_skip_param", paramsUrl).navigate();
                }
                break;
            case R.id.tv_h5_test:
                // The typed URL is passed as is, with no scheme or format check, whenever the
                // field is not empty.
                if (!TextUtils.isEmpty(h5TestEdit.getText().toString())) {
                    String h5TestUrl = h5TestEdit.getText().toString();
                    String url = RouterBuilder.getInstance().newBuilder().setValue(h5TestUrl).build();
                    Router.getInstance().build("/jdRouterGroupCore/w").withString("key_skip_param", url).navigate();
                }
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // saveAndFinish always returns true, so the default back handling never runs.
            return this.saveAndFinish();
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean saveAndFinish() {
        // Test-server handling: a checked box with an empty pin shows a toast and keeps the screen
        // open. Returning true there makes onKeyDown consume the back key.
        if (UserPrefs.isTestServer(this)) {
            if (testCheckBox.isChecked()) {
                if (TextUtils.isEmpty(pinText.getText())) {
                    ToastUtils2.showToast(this, "请输入测试Pin");
                    return true;
                }
                // Compared after trimming, so a stored "abc" matches a typed " abc " and user info
                // and broker are kept. Any other pin clears both before the new one is saved.
                if (!pinText.getText().toString().trim().equals(UserPrefs.getTestPin(this))) {
                    UserPrefs.clearUserInfo(this);
                    com.jd.jr.stock.trade.BrokerageStore.clearBroker(SwitchIpActivity.this);
                }
                UserPrefs.saveTestPin(this, pinText.getText().toString().trim());
            } else {
                UserPrefs.clearUserInfo(this);
            }
            // Leaving from a test server resets the H5 host to the same address as spinner
            // position 0, whichever host was picked.
            StockWebDelegate.getInstance().setCOMPANY_JD_H5_HOST("http://203.0.113.10:8005/");
        }
        // Saved trimmed for every host, even when empty.
        UserPrefs.saveTradeH5Host(this, tradeH5HostEdit.getText().toString().trim());

        // The push token request runs with an empty string before the screen closes.
        new PushTokenRequest(AppContextUtils.getAppContext(), "").exec();

        finishWithResult(Activity.RESULT_OK);
        return true;
    }

}
