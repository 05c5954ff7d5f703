/*
 * Lets the user choose red-up green-down, stored as 0, or green-up red-down, stored as 1.
 * colorMode holds the value read from LoginUtils when the page opens. Each row tap stores its
 * value at once and swaps which checkbox is visible. Leaving through the title back button or the
 * back key runs saveAndExit. That method compares the stored setting with colorMode and, only if
 * it changed, posts DisplaySettingsEvent and, 200 ms later, FillDataEvent.
 */
package com.selroza.stock.personal.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.jd.jr.stock.core.event.FillDataEvent;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.event.DisplaySettingsEvent;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.R;

/**
 * 显示设置界面
 *
 */
public class PersonalDisplaySettingActivity extends BaseActivity implements View.OnClickListener {
    //红涨绿跌button
    private RelativeLayout redUpLayout;
    //绿涨红跌button
    private RelativeLayout greenUpLayout;
    //红涨绿跌check box
    private CheckBox redUpCheckBox;
    //绿涨红跌check box
    private CheckBox greenUpCheckBox;
    //涨跌显示模式
    private int colorMode;

    /**
     * 启动
     *
     * @param context     上下文
     * @param requestCode 请求返回码
     */
    public static void launch(Context context, int requestCode) {
        // requestCode 0 starts without a result; any other code casts the context to Activity.
        Intent intent = new Intent(context, PersonalDisplaySettingActivity.class);
        if (requestCode == 0) {
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Empty; each row gets its own anonymous listener in initListeners.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_hzld_setting);
        skipArgs = "显示设置：红涨绿跌，绿涨红跌";
        // Read before initViews, which picks the visible checkbox from it; the taps never change
        // this field.
        colorMode = LoginUtils.getDisplaySetting(this);
        // initViews must run first, because initListeners binds listeners to the layouts it
        // finds.
        initViews();
        initListeners();
    }


    /**
     * 绑定点击事件
     */
    private void initListeners() {
        redUpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new StatisticsBuilder().reportClick(PersonalDisplaySettingActivity.this, "jdgp_mine_setting_upanddown_redupgreendownclick");
                // Stored at once, before the page is left, so saveAndExit compares the stored
                // value with colorMode.
                LoginUtils.setDisplaySetting(PersonalDisplaySettingActivity.this, 0);
                showRedUpMode();
            }
        });
        greenUpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new StatisticsBuilder().reportClick(PersonalDisplaySettingActivity.this, "jdgp_mine_setting_upanddown_greenupreddownclick");
                LoginUtils.setDisplaySetting(PersonalDisplaySettingActivity.this, 1);
                showGreenUpMode();
            }
        });
    }

    /**
     * 延迟通知刷新数据
     */
    private void postFillDataEvent() {
        // The decor view posts FillDataEvent 200 ms after DisplaySettingsEvent is sent.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBusUtils.post(new FillDataEvent());
            }
        }, 200);
    }
    /**
     * 初始化界面
     */
    private void initViews() {
        //标题栏
        setTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_common_back_dark_black, new TitleBarTemplateImage.ClickListener() {
            @Override
            public void onClick(View v) {
                saveAndExit();
            }
        }));
        addTitleMiddle(new TitleBarTemplateText(this, getString(R.string.personal_setting_display),
                getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));

        redUpCheckBox = findViewById(R.id.setting_hz_checkbox);
        greenUpCheckBox = findViewById(R.id.setting_lz_checkbox);
        redUpLayout = findViewById(R.id.setting_hz_rl);
        greenUpLayout = findViewById(R.id.setting_lz_rl);
        // 0 shows red-up; any other stored value shows green-up.
        if (colorMode == 0) {
            showRedUpMode();
        } else {
            showGreenUpMode();
        }
    }

    /**
     * 保存并退出
     */
    private void saveAndExit() {
        // For example, opening with 0 and tapping green stores 1, which differs, so both events go
        // out; tapping green then red stores 0 again, and no event is sent.
        if(colorMode != LoginUtils.getDisplaySetting(PersonalDisplaySettingActivity.this)) {
            EventBusUtils.post(new DisplaySettingsEvent());
            postFillDataEvent();
        }
        // RESULT_OK is set whether or not the setting changed.
        setResult(RESULT_OK);
        exitActivity();
    }

    /**
     * 显示绿涨红跌
     */
    private void showGreenUpMode() {
        redUpCheckBox.setVisibility(View.GONE);
        greenUpCheckBox.setVisibility(View.VISIBLE);
    }

    /**
     * 显示红涨绿跌
     */
    private void showRedUpMode() {
        redUpCheckBox.setVisibility(View.VISIBLE);
        greenUpCheckBox.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // The back key always runs saveAndExit instead of super; other keys fall through to the
        // base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveAndExit();
        }else {
            result =  super.onKeyDown(keyCode, event);
        }

        return result;
    }
}
