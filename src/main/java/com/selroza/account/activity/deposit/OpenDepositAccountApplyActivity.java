/*
 * Shows the screen that confirms a deposit account application. It fills two tip lines from the
 * stored version configuration and sets up a title bar and a back button. onCreate parses the
 * configuration into the two tip fields before building the views. initViews reads those fields,
 * so reversing the two calls would leave the tips unset.
 */
package com.selroza.account.activity.deposit;

import android.os.Bundle;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.alibaba.fastjson.JSON;
import com.selroza.account.ResourceIds;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.bean.VersionConfigBean;
import com.selroza.frame.config.DeviceUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;

/**
 *@Description: 保证金开户成功
 */
public class OpenDepositAccountApplyActivity extends BaseActivity {
    /**
     * Stays null unless the parsed configuration has non-null data and textInfo; both tip fields
     * are assigned together or not at all.
     */
    private String successTip1;
    private String successTip2;

    public OpenDepositAccountApplyActivity() {
        // Boolean.FALSE unboxes to false, so the print never runs; the branch only leaves a
        // reference to Hack.class in the constructor.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.layout.activity_open_deposit_account_apply);
        loadVersionConfig();
        initViews();
    }

    /**
     * 获取版本配置
     */
    private void loadVersionConfig() {
        VersionConfigBean bean = JSON.parseObject(DeviceUtils.getVersionConfig(this), VersionConfigBean.class);
        // Each level is checked because the parse can yield a null bean, and data or textInfo may
        // be absent in the configuration.
        if (bean != null && bean.data != null && bean.data.textInfo != null) {
            successTip1 = bean.data.textInfo.CommitManagerAccountSuccessP1;
            successTip2 = bean.data.textInfo.CommitManagerAccountSuccessP2;
        }
    }

    /**
     *填充数据
     */
    private void initViews() {
        initTitleBar();
        TextView successTip1View = (TextView) findViewById(ResourceIds.id.tv_deposit_apply_content1);
        TextView successTip2View = (TextView) findViewById(ResourceIds.id.tv_deposit_apply_content2);
        // Text is set only for non-empty tips, so missing configuration keeps whatever text the
        // layout itself defines.
        if (!StringUtils.isEmpty(successTip1)){
            successTip1View.setText(successTip1);
        }
        if (!StringUtils.isEmpty(successTip2)){
            successTip2View.setText(successTip2);
        }
        findViewById(ResourceIds.id.tv_deposit_apply_back).setOnClickListener(new ApplyBackClickListener(this));
    }

    /**
     * 初始化TitleBar
     */
    private void initTitleBar() {
        addTitleMiddle(new TitleBarTemplateText(this, getResources().getString(ResourceIds.string.open_deposit_account),getResources().getDimension(ResourceIds.dimen.stock_title_bar_middle_font_size)));
        addTitleLeft(new TitleBarTemplateImage(this, ResourceIds.drawable.ic_common_back, new ApplyTitleBackListener(this)));
    }

}
