/*
 * Shows the outcome of a dividend-option change from the JSON DividendResultParams passed in
 * extraParam. A success value of 1 shows the success icon, the server's msgInfo and the before and
 * after option lines. Any other value shows fixed failure text and hides those lines. The
 * acknowledge button only finishes the activity.
 */
package com.selroza.stock.fundposition.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.R;
import com.selroza.stock.fundposition.bean.DividendResultParams;

@Route(path = "/jdRouterGroupStock/dividend_type_modify_status")
public class DividendTypeModifyStatusActivity extends BaseActivity implements View.OnClickListener {

    private ImageView statusIcon;
    private TextView statusText, statusInfoText, beforeTypeText, afterTypeText, knownButton;

    private DividendResultParams resultParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.fund_fenhong_type_modify_status_activity);
        this.initViews();
        this.initListeners();
        // initListeners attaches the click listener to knownButton, so it must run after
        // initViews. showResult also needs the views to exist.
        this.showResult();
    }

    @Override
    protected void parseSkipParam() {
        super.parseSkipParam();
        // extraParam
        if (!StringUtils.isEmpty(extraParam)) {
            // A missing or unparsable extraParam ends the activity. showResult checks for null
            // again before it reads any field.
            resultParams = JSON.parseObject(extraParam, DividendResultParams.class);
            if (resultParams == null) {
                this.exitActivity();
            }
        } else {
            this.exitActivity();
        }
    }

    private void initListeners() {
        knownButton.setOnClickListener(this);
    }

    private void showResult() {
        if (resultParams == null) {
            this.exitActivity();
        } else {
            // Only success == 1 counts as success. Every other value, 0 included, takes the
            // failure icon and text.
            statusIcon.setImageResource(resultParams.success == 1 ? R.mipmap.icon_status_success : R.mipmap.icon_status_failed);
            statusText.setText(resultParams.success == 1 ? "提交申请成功" : "请求失败");
            statusInfoText.setText(resultParams.success == 1 ?
                    resultParams.msgInfo : "您可以在良好状况下重试,如仍不成功可联系客户.");
            // An option of 0 is labelled reinvestment and any other value cash, using the same
            // coding as the modify screen.
            beforeTypeText.setText("修改前分红方式:" + (resultParams.fromType == 0 ? "红利再投" : "现金分红"));
            afterTypeText.setText("修改后分红方式:" + (resultParams.toType == 0 ? "红利再投" : "现金分红"));
            // The before and after lines appear only on success. After a failure they are hidden,
            // though their text is still set.
            beforeTypeText.setVisibility(resultParams.success == 1 ? View.VISIBLE : View.GONE);
            afterTypeText.setVisibility(resultParams.success == 1 ? View.VISIBLE : View.GONE);
        }
    }

    private void initViews() {
        this.addTitleMiddle(new TitleBarTemplateText(this, "结果", getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));
        this.setTitleHideLine(false);
        statusIcon = (ImageView) findViewById(R.id.iv_status);
        statusText = (TextView) findViewById(R.id.tv_status);
        statusInfoText = (TextView) findViewById(R.id.tv_status_info);
        beforeTypeText = (TextView) findViewById(R.id.tv_type_before);
        afterTypeText = (TextView) findViewById(R.id.tv_type_after);
        knownButton = (TextView) findViewById(R.id.tv_known);
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The acknowledge button closes the result page. The modify screen has already
            // finished, so the user returns to whatever opened it.
            case R.id.tv_known:
                finish();
                break;

            default:
                break;
        }
    }
}
